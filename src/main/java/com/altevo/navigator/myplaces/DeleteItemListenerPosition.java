/*
 * Confirmation handler created by FavouritesAdapterListener.onItemDismissed. On the positive
 * answer it moves the selected items into the row at the stored adapter position and clears the
 * selection. It then retitles the action mode with the new selected count.
 */
package com.altevo.navigator.myplaces;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;

class DeleteItemListenerPosition implements CommonDlgs.onQuestionButton {

    public final int position;
    public final FavouritesAdapterListener listener;

    public DeleteItemListenerPosition(FavouritesAdapterListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override public void onNegative() { }
    @Override public void onResult(boolean result) { }

    @Override
    public void onPositive() {
        listener.fragment.adapter.moveSelectedInto(position);
        listener.fragment.adapter.clearSelection();
        // The count is read after clearSelection, so the title shows the state after the selection
        // was cleared.
        int numSelected = listener.fragment.adapter.selectedItems.size();
        listener.fragment.actionMode.setTitle(listener.fragment.getString(R.string.selected_items, numSelected));
        listener.fragment.adapter.notifyDataSetChanged();
    }
}
