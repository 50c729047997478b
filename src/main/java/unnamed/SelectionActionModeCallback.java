/*
 * Drives the contextual action bar for multi-select in one of two list fragments. Mode 0 uses the
 * favourites fragment reached through an ErrorHandlerHolder; any other mode uses the routes
 * fragment reached through a RoutesHolder. Clicks open a delete confirmation or toggle selection
 * mode. Ending the action mode clears the selection and detaches the drag helper.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.altevo.navigator.R;
import com.altevo.navigator.myplaces.FavouritesFragment;
import com.altevo.navigator.myplaces.MyRoutesFragment;

// mode 0 serves the favourites list, any other mode the routes list
public final class SelectionActionModeCallback implements ActionMode.Callback {
    /**
     * The ActionMode parameters in the callbacks shadow this field, which is why the switches read
     * this.mode.
     */
    public final byte mode;
    public final Object host;
    public final ItemTouchHelper completion;

    public SelectionActionModeCallback(Object host, ItemTouchHelper completion, byte mode) {
        this.mode = mode;
        this.host = host;
        this.completion = completion;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (this.mode) { case 0: {
            FavouritesFragment f = (FavouritesFragment) ((ErrorHandlerHolder) host).target;
            int id = item.getItemId();
            if (id == R.id.menu_delete) {
                // The confirmation opens only when something is selected, but delete is reported
                // as handled either way.
                if (f.adapter.selectedItems.size() != 0) {
                    DialogUtils.createYesNoDialog(f.getContext(), 0, R.string.confirm_delete, new MultiTypeHolder(this, (byte) 17)).show();
                }
                return true;
            }
            // Items other than delete and select-all return false, so the action mode does not
            // treat them as handled.
            if (id != R.id.menu_select_all) {
                return false;
            }
            f.adapter.toggleSelectionMode();
            // toggleSelectionMode has already run, so this reads the new state. When on, the title
            // shows the touch-and-move hint and the icon is ic_selected; when off, the title is
            // x_selected formatted with the current selection count.
            if (f.adapter.selectionMode) {
                mode.setTitle(R.string.select_touch_move);
                mode.getMenu().findItem(id).setIcon(R.drawable.ic_selected);
            }
            else {
                mode.setTitle(f.getString(R.string.x_selected, f.adapter.selectedItems.size()));
                mode.getMenu().findItem(id).setIcon(R.drawable.ic_selectable);
            }
            return true;
        }
        default: {
            MyRoutesFragment f = ((RoutesHolder) host).fragment;
            int id = item.getItemId();
            if (id == R.id.menu_delete) {
                if (f.adapter.selectedItems.size() != 0) {
                    // The routes branch confirms through a DispatchAdapter2 on the host, while the
                    // favourites branch passes a MultiTypeHolder that wraps this callback.
                    DialogUtils.createYesNoDialog(f.getContext(), 0, R.string.confirm_delete, new DispatchAdapter2(host, (byte) 3)).show();
                }
                return true;
            }
            if (id != R.id.menu_select_all) {
                return false;
            }
            f.adapter.toggleSelectionMode();
            if (f.adapter.selectionMode) {
                mode.setTitle(R.string.select_touch_move);
                mode.getMenu().findItem(id).setIcon(R.drawable.ic_selected);
            }
            else {
                mode.setTitle(f.getString(R.string.x_selected, f.adapter.selectedItems.size()));
                mode.getMenu().findItem(id).setIcon(R.drawable.ic_selectable);
            }
            return true;
        }}
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        switch (this.mode) { case 0:
            mode.getMenuInflater().inflate(R.menu.menu_favourites, menu);
            return true;
        default:
            mode.getMenuInflater().inflate(R.menu.menu_favourites, menu);
            return true;
        }
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Selection state is dropped before notifyDataSetChanged, so rows redraw unselected;
        // completion (the drag helper) is detached.
        switch (this.mode) { case 0: {
            FavouritesFragment f = (FavouritesFragment) ((ErrorHandlerHolder) host).target;
            f.adapter.selectionMode = false;
            f.adapter.selectedItems.clear();
            completion.attachToRecyclerView(null);
            f.adapter.notifyDataSetChanged();
            return;
        }
        default: {
            MyRoutesFragment f = ((RoutesHolder) host).fragment;
            f.adapter.selectionMode = false;
            f.adapter.selectedItems.clear();
            // The routes adapter also gets clearSelection in addition to the direct field resets.
            f.adapter.clearSelection();
            completion.attachToRecyclerView(null);
            f.adapter.notifyDataSetChanged();
            return;
        }}
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the menu was not changed.
        switch (this.mode) { case 0:
            return false;
        default:
            return false;
        }
    }
}
