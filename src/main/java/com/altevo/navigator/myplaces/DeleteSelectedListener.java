/*
 * Confirmation handler for the action mode's delete command. On the positive answer it removes
 * every selected item through the adapter, retitles the action mode with the remaining selected
 * count and updates the empty-state view.
 */
package com.altevo.navigator.myplaces;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;

class DeleteSelectedListener implements CommonDlgs.onQuestionButton {
    public final SelectionActionCallback callback;

    public DeleteSelectedListener(SelectionActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean result) { }

    @Override
    public void onPositive() {
        callback.listener.fragment.adapter.removeSelected();

        callback.listener.fragment.actionMode.setTitle(callback.listener.fragment.getString(R.string.selected_items, callback.listener.fragment.adapter.selectedItems.size()));
        callback.listener.fragment.updateEmptyView();
    }

    @Override
    public void onNegative() {
    }
}
