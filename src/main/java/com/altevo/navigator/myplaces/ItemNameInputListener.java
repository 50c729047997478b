/*
 * Applies an item rename typed into an input dialog. onInput stores the new name on the item, then
 * posts a RenameRefreshRunnable to the UI thread to refresh the adapter. An exception while
 * posting, such as a null activity, is printed and ignored, and the name stays changed.
 */
package com.altevo.navigator.myplaces;

import com.altevo.navigator.utils.CommonDlgs;

class ItemNameInputListener implements CommonDlgs.onInputButton {

    public final FavouritesAdapterListener listener;
    public final SearchableDraggableItem item;

    public ItemNameInputListener(FavouritesAdapterListener listener, SearchableDraggableItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override public void onNeutral() { }
    @Override public void onCancel() { }

    @Override
    public void onInput(String input)
    {
        item.name = input;

        try {
            listener.fragment.getActivity().runOnUiThread(new RenameRefreshRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
