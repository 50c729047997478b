/*
 * Drives the action mode started by a long click in the favourites list. Its menu has a delete
 * command, which asks for confirmation through DeleteSelectedListener. It also has a select
 * command, which toggles the adapter's selection mode and swaps the title and icon. Ending the
 * mode hides the selection buttons, clears the selection and detaches the touch helper attached by
 * the long click, so the list returns to its normal state.
 */
package com.altevo.navigator.myplaces;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;

class SelectionActionCallback implements ActionMode.Callback {

    public final ItemTouchHelper itemTouchHelper;
    public final FavouritesAdapterListener listener;


    public SelectionActionCallback(FavouritesAdapterListener listener, ItemTouchHelper itemTouchHelper) {
        this.listener = listener;
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.selectable_fragment_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menuDelete) {
            // With no selection, delete is consumed without showing a dialog.
            if (listener.fragment.adapter.selectedItems.size()==0) return true;

            CommonDlgs.buildYesNoDialog(listener.fragment.getContext(), 0, R.string.confirm_delete, new DeleteSelectedListener(this)).show();

            return true;
        }
        else if (itemId == R.id.menuSelect) {
            listener.fragment.adapter.toggleSelectionMode();
            // In selection mode the title shows instructions; leaving selection mode shows the
            // selected count again.
            if(listener.fragment.adapter.selectionMode) {
                mode.setTitle(R.string.select_touch_move);
                mode.getMenu().findItem(itemId).setIcon(R.drawable.ic_selected);
            }
            else
            {
                mode.setTitle(listener.fragment.getString(R.string.selected_items, listener.fragment.adapter.selectedItems.size()));
                mode.getMenu().findItem(itemId).setIcon(R.drawable.ic_selectable);
            }
            return true;
        }
        // Returning false leaves any other menu item unhandled.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        listener.fragment.adapter.buttonsVisible = false;
        listener.fragment.adapter.clearSelection();
        // Passing null detaches the helper from the RecyclerView, so dragging stops once the mode
        // ends.
        itemTouchHelper.attachToRecyclerView(null);
        listener.fragment.adapter.notifyDataSetChanged();
    }
}
