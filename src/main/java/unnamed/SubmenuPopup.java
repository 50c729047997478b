package unnamed;

import android.os.Handler;

import java.util.ArrayList;

/**
 * A cascading popup menu: the submenus shown one beside the other (SubmenuInfo, first the root)
 * and the handler that opens a hovered item's submenu after a delay.
 */
public final class SubmenuPopup {
    public final Handler handler;
    public final ArrayList submenus = new ArrayList();

    public SubmenuPopup(Handler handler) {
        this.handler = handler;
    }
}
