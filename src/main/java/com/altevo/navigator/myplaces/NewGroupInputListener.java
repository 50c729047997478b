/*
 * Creates a folder from a name typed into an input dialog. If any adapter item already has that
 * name, it asks a yes/no question whose positive answer goes to DuplicateNameListener. Otherwise
 * it appends a new group to the root group, refreshes the list and scrolls to the last row.
 */
package com.altevo.navigator.myplaces;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;

import java.util.ArrayList;

class NewGroupInputListener implements CommonDlgs.onInputButton {
    public final FavouritesFragment fragment;

    public NewGroupInputListener(FavouritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onNeutral() { }
    @Override public void onCancel() { }

    @Override
    public void onInput(String input) {
        boolean existFavorite = false;

        ArrayList<SearchableDraggableItem> items = fragment.adapter.items;
        // Names are compared exactly and case-sensitively across adapter.items, so "Home" and
        // "home" do not count as duplicates.
        for (SearchableDraggableItem item : items) {
            if (item.name.equals(input)) {
                existFavorite = true;
                break;
            }
        }

        if (existFavorite) {
            CommonDlgs.onQuestionButton confirmListener = new DuplicateNameListener(this);

            CommonDlgs.buildYesNoDialogText(fragment.getContext(), input, fragment.getString(R.string.duplicate_in_favorites), confirmListener).show();
        } else {

            // New folders are always added to the root group, whichever folder is currently shown.
            SearchableDraggableItem.Group group = new SearchableDraggableItem.Group(fragment.adapter.rootGroup);
            group.name = input;
            fragment.adapter.rootGroup.children.add(group);

            fragment.adapter.notifyDataSetChanged();
            fragment.updateEmptyView();
            fragment.recyclerView.scrollToPosition(fragment.adapter.getItemCount() - 1);
        }
    }
}
