package unnamed;

import android.view.MenuItem;

/**
 * A click on an item of a list row's popup menu.
 */
public interface ItemTouchCallback {
    void onMenuItemClick_2(MenuItem item);
}
