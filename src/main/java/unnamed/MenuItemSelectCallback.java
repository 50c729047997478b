package unnamed;

import android.view.MenuItem;

/** Told which item of a popup menu was chosen. */
public interface MenuItemSelectCallback {
    void onMenuItemSelected(MenuItem item);
}
