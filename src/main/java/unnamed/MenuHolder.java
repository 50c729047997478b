package unnamed;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * The toolbar an action bar wraps, with its title and the window callback that receives the
 * navigation click once the menu has been prepared.
 */
public final class MenuHolder {
    public final Toolbar toolbar;
    public CharSequence title;
    public Window.Callback windowCallback;
    public boolean menuPrepared;

    public MenuHolder(Toolbar toolbar) {
        this.toolbar = toolbar;
        this.title = toolbar.getTitle();
    }
}
