package unnamed;

import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * The options panel of a toolbar action bar: the window callback that fills the menu and the
 * toolbar that shows it (ActionRunnable2 kind 25 rebuilds the menu).
 */
public final class PanelWindowHolder {
    public final Toolbar toolbar;
    public final Window.Callback windowCallback;

    public PanelWindowHolder(Toolbar toolbar, Window.Callback windowCallback) {
        this.toolbar = toolbar;
        this.windowCallback = windowCallback;
    }

    public final Menu getMenu() {
        return toolbar.getMenu();
    }
}
