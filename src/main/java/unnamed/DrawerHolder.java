/*
 * Pairs a drawer view with a title text view; the int constructor ignores its argument, leaving
 * both fields null.
 */
package unnamed;

import android.widget.TextView;

import com.altevo.navigator.scheme_editor.views.DrawerView;

public class DrawerHolder {
    public DrawerView drawerView;
    public TextView titleView;

    private DrawerHolder() {
    }

    public DrawerHolder(int i) {
        this();
    }
}
