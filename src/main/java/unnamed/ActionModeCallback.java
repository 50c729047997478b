/*
 * Callback contract for an action mode: it is told of the mode's creation and preparation with its
 * menu, each clicked menu item, and its destruction.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

/**
 * Callback interface for action modes.
 */
public interface ActionModeCallback {

  boolean onActionItemClicked(ActionMode mode, MenuItem menuItem);

  void onDestroyActionMode(ActionMode mode);

  boolean onCreateActionMode(ActionMode mode, Menu menu);

  boolean onPrepareActionMode(ActionMode mode, Menu menu);
}
