/*
 * Adapts the MenuCallback interface onto the fragment manager it wraps. Each of the four menu
 * events goes to one manager method with the same arguments. Only item selection returns a value,
 * which passes the manager's boolean result back unchanged.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public final class MenuProviderAdapter implements MenuCallback {
    public final androidx.fragment.app.z fragmentManager;

    public MenuProviderAdapter(androidx.fragment.app.z fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        return this.fragmentManager.q(menuItem);
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        this.fragmentManager.r(menu);
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        this.fragmentManager.l(menu, menuInflater);
    }

    @Override
    public final void onMenuClosed(Menu menu) {
        this.fragmentManager.u(menu);
    }
}
