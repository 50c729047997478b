package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * A menu callback: told when an item is selected and when the menu switches between its
 * expanded and action-bar forms.
 */
public interface DispatchInterfaceF extends MenuBuilder.Callback {
    void togglePanel(MenuBuilder menu);

    @Override
    default void onMenuModeChange(MenuBuilder menu) {
        togglePanel(menu);
    }
}
