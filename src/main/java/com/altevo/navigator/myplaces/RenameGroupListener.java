/*
 * Applies a folder rename typed into an input dialog. onInput sets the group's name to the input
 * unchanged and refreshes the adapter; the neutral and cancel buttons leave the name as it was.
 */
package com.altevo.navigator.myplaces;

import com.altevo.navigator.utils.CommonDlgs;

public class RenameGroupListener implements CommonDlgs.onInputButton{

    public final FavouritesFragment fragment;
    public final SearchableDraggableItem.Group group;

    public RenameGroupListener(FavouritesFragment fragment, SearchableDraggableItem.Group group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override public void onNeutral() { }
    @Override public void onCancel() { }

    @Override
    public void onInput(String input) {
        group.name = input;
        fragment.adapter.notifyDataSetChanged();
    }
}
