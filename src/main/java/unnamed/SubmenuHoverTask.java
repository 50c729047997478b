package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Runs when an item of a cascading menu has been hovered long enough: the submenu shown after
 * the item's menu is closed, and the item's own submenu is opened.
 */
public final class SubmenuHoverTask implements Runnable {
    public final Object owner;
    public final SubmenuInfo next;
    public final MenuItem item;
    public final MenuBuilder menu;
    public final byte kind;

    public SubmenuHoverTask(Object owner, SubmenuInfo next, MenuItem item, MenuBuilder menu, byte kind) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (next != null) {
            next.menu.close(false);
        }
        // 4 is FLAG_PERFORM_NO_CLOSE: the menu stays open while its submenu opens.
        if (item.isEnabled() && item.hasSubMenu()) {
            menu.performItemAction(item, 4);
        }
    }
}
