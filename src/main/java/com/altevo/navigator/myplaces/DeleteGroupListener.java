/*
 * Confirmation handler for deleting a folder. On the positive answer it first switches the view to
 * the folder's parent. It then removes each child and the folder itself through the fragment's
 * adapter, refreshes the list and updates the empty-state view.
 */
package com.altevo.navigator.myplaces;

import com.altevo.navigator.utils.CommonDlgs;

import java.util.ArrayList;

public class DeleteGroupListener implements CommonDlgs.onQuestionButton {

    public final FavouritesFragment fragment;
    public final SearchableDraggableItem.Group group;

    public DeleteGroupListener(FavouritesFragment fragment, SearchableDraggableItem.Group group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override public void onResult(boolean result) { }
    @Override public void onNegative() { }

    @Override
    public void onPositive() {
        SearchableDraggableItem.Group newCurrentGroup = group.parent;

        // Show parent of the group to be deleted
        fragment.showGroup(newCurrentGroup);

        // Delete items in the group to be deleted
        ArrayList<SearchableDraggableItem> newList = new ArrayList<>(group.children);
        // The children are copied first, so if removeItem changes group.children while the loop
        // runs, the loop's indices still point at the right items.
        for (int i = 0; i < newList.size(); i++) {
            SearchableDraggableItem currentItem = newList.get(i);

            // Null entries among the children are skipped rather than passed to removeItem.
            if (currentItem != null) {
                fragment.adapter.removeItem(currentItem);
            }
        }
        fragment.adapter.removeItem(group);

        fragment.adapter.notifyDataSetChanged();

        fragment.updateEmptyView();
    }
}
