/*
 * Supplies the favourites screen's options menu and handles its commands: sorting the adapter A to
 * Z or Z to A, adding a folder, and renaming or deleting the folder currently shown. Rename and
 * delete open dialogs whose listeners receive the fragment and the current group, so the change
 * happens only when the user confirms. onMenuItemSelected returns true for each command it
 * handles, including those skipped when there is no current group. It returns false otherwise, so
 * the item can be handled elsewhere.
 */
package com.altevo.navigator.myplaces;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;

import java.util.ArrayList;

class FavouritesMenuProvider implements MenuProvider {

    public final FavouritesFragment fragment;

    public FavouritesMenuProvider(FavouritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.my_places_favorites, menu);
        // The menu must be stored before showGroup runs, because showGroup uses fragment.optionsMenu.
        fragment.optionsMenu = menu;

        // Initially show the folder options if we're in a subfolder
        if (fragment.adapter != null)
            fragment.showGroup(fragment.adapter.currentGroup);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuSortAZ) {
            fragment.adapter.sort(true);
        }
        else if (id == R.id.menuSortZA) {
            fragment.adapter.sort(false);
        }
        else if (id == R.id.menuAddFolder) {
            fragment.addGroup();
        }
        else if (id == R.id.menuEditFolder) {
            SearchableDraggableItem.Group group = fragment.adapter.currentGroup;
            // With no current folder the command is consumed without opening a dialog.
            if (group == null) return true;
            CommonDlgs.showInputDialog(fragment.getActivity(), fragment.getString(R.string.add_folder), fragment.getString(R.string.folder_menu_rename), group.name, new RenameGroupListener(fragment, group)).show();
        }
        else if (id == R.id.menuDeleteFolder) {
            SearchableDraggableItem.Group group = fragment.adapter.currentGroup;
            if (group == null) return true;

            final ArrayList<SearchableDraggableItem> children = group.children;
            // A group with a null name gets no confirmation dialog.
            if (group.name != null) {
                String msg = fragment.getString(R.string.del_favourites) + " " + group.name + "?";
                // The child-count warning is added on a new line only for a non-empty folder; with
                // 4 children, del_group_warn is formatted with 4.
                if (children.size() > 0) msg += System.getProperty("line.separator") + String.format(fragment.getString(R.string.del_group_warn), children.size());

                CommonDlgs.buildYesNoDialogText(fragment.getActivity(), fragment.getString(R.string.add_folder), msg, new DeleteGroupListener(fragment, group)).show();
            }
        }
        else return false;

        return true;
    }
}
