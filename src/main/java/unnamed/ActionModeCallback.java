package unnamed;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Callback interface for action modes.
 */
public interface ActionModeCallback {

  boolean onActionItemClicked(ActionMode2 mode, MenuItem menuItem);

  void onDestroyActionMode(ActionMode2 mode);

  boolean onCreateActionMode(ActionMode2 mode, MenuBuilder handlerName);

  boolean onPrepareActionMode(ActionMode2 mode, Menu menu);
}
