/*
 * Reacts to events from the favourites adapter. A click opens a folder, goes up a level or shows a
 * place's context menu. A long click starts the selection action mode with drag support, and a
 * dismiss onto a row asks whether to move the selected items there. Selection-count changes
 * retitle the action mode. It reads and writes the fragment's adapter, actionMode and
 * recyclerView, and the dialogs it opens receive this listener so their handlers reach the same
 * fragment.
 */
package com.altevo.navigator.myplaces;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.ContextMenu;
import com.altevo.navigator.utils.SimpleItemTouchHelper;

class FavouritesAdapterListener implements SearchableDraggableAdapter.OnAdapterListener {

    public final FavouritesFragment fragment;


    public FavouritesAdapterListener(FavouritesFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSelectionCountChanged(int numSelected) {
        // Retitles only while buttonsVisible is true; onItemLongClick sets that flag right after
        // creating actionMode.
        if (fragment.adapter.buttonsVisible) fragment.actionMode.setTitle(fragment.requireContext().getString(R.string.selected_items, numSelected));
    }

    @Override
    public void onItemDismissed(int position) {
        // With nothing selected there is nothing to move, so no dialog is shown.
        if (fragment.adapter.selectedItems.size()==0) return;

        boolean fromRoot=false;
        String msg;

        if ((position == 0) && (fragment.adapter.isInSubfolder()))
        {
            // in a subfolder, position 0 is the link to the upper folder
            fromRoot=true;
        }

        SearchableDraggableItem target = fragment.adapter.getItem(position);
        // The target row is dropped from the selection, so it is not moved into itself and the
        // count in the message leaves it out. For example, 3 selected items including the target
        // give a count of 2.
        if (fragment.adapter.selectedItems.contains(target))
            fragment.adapter.selectedItems.remove(target);

        if (fromRoot)
            msg = fragment.getString(R.string.confirm_move_to_upper, fragment.adapter.selectedItems.size());
        else
        {
            // The row at position must be a Group here, otherwise the cast throws
            // ClassCastException.
            msg = fragment.getString(R.string.confirm_move, fragment.adapter.selectedItems.size(), ((SearchableDraggableItem.Group)fragment.adapter.getItem(position)).name );
        }
        CommonDlgs.buildYesNoDialogText(fragment.getActivity(), fragment.getString(R.string.add_folder), msg, new DeleteItemListenerPosition(this, position)).show();
    }

    @Override
    public void onItemClick(int position) {
        // Row 0 of a subfolder is handled before getItem: it moves the view to the current
        // folder's parent.
        if (fragment.adapter.isInSubfolder() && (position == 0))
        {
            SearchableDraggableItem.Group upperGroup = fragment.adapter.currentGroup.parent;
            fragment.showGroup(upperGroup);
            return;
        }

        final SearchableDraggableItem item = fragment.adapter.getItem(position);

        if (item.type == SearchableDraggableItem.Type.Group) {
            ((MyPlacesActivity) fragment.hostActivity).searchInput.setText("");
            SearchableDraggableItem.Group group = (SearchableDraggableItem.Group) item;
            fragment.showGroup(group);
        }
        else
        {
            SearchableDraggableItem.FavouritePlace place = (SearchableDraggableItem.FavouritePlace) item;
            // Show context menu for the place

            String menuIDs[];
            String menuLabels[];

            // A place directly inside a subfolder gets the fav_top menu, and any other place gets
            // fav_menu. The ids array and the labels array are read from the same pair and handed
            // over together.
            if ((fragment.adapter.isInSubfolder()) && (place.parent.type == SearchableDraggableItem.Type.Group)) {
                menuIDs = fragment.getResources().getStringArray(R.array.fav_top_menu_ids);
                menuLabels = fragment.getResources().getStringArray(R.array.fav_top_menu);
            } else {
                menuIDs = fragment.getResources().getStringArray(R.array.fav_menu_ids);
                menuLabels = fragment.getResources().getStringArray(R.array.fav_menu);
            }

            ContextMenu.showContextMenu(fragment.getActivity(), item.name,
                    menuLabels, new FavouriteMenuListener(this, menuIDs, place, item), null, 2131230988).show();
        }
    }

    @Override
    public void onItemLongClick() {
        // The buttonsVisible guard stops a second long click from attaching another touch helper
        // or starting a second action mode.
        if (!fragment.adapter.buttonsVisible) {
            SimpleItemTouchHelper simpleItemTouchHelperCallback = new SimpleItemTouchHelper(fragment.adapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchHelperCallback);
            // The helper attached here is detached again in
            // SelectionActionCallback.onDestroyActionMode.
            itemTouchHelper.attachToRecyclerView(fragment.recyclerView);

            fragment.actionMode = fragment.hostActivity.startActionMode(new SelectionActionCallback(this, itemTouchHelper));
            fragment.adapter.buttonsVisible = true;
            fragment.adapter.notifyDataSetChanged();
            fragment.actionMode.setTitle(fragment.getString(R.string.selected_items, fragment.adapter.selectedItems.size()));
        }
    }
}
