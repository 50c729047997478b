/*
 * Confirmation handler for removing a single item. On the positive answer it removes the item
 * through the fragment's adapter and updates the empty-state view; the negative and result
 * callbacks do nothing.
 */
package com.altevo.navigator.myplaces;

import com.altevo.navigator.utils.CommonDlgs;

class DeleteItemListener implements CommonDlgs.onQuestionButton {

    public final SearchableDraggableItem item;
    public final FavouritesAdapterListener listener;

    public DeleteItemListener(FavouritesAdapterListener listener, SearchableDraggableItem item) {
        this.listener = listener;
        this.item = item;
    }


    @Override public void onResult(boolean result) { }
    @Override public void onNegative() { }

    @Override
    public void onPositive() {
        listener.fragment.adapter.removeItem(item);
        listener.fragment.updateEmptyView();
    }
}
