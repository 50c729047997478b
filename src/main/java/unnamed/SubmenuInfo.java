package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * One menu shown by a SubmenuPopup.
 */
public final class SubmenuInfo {
    public final MenuBuilder menu;

    public SubmenuInfo(MenuBuilder menu) {
        this.menu = menu;
    }
}
