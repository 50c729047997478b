package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

/**
 * The overflow menu of an action bar: its menu, the view it is shown from, the popup posted to
 * show it and the runnable that posts it (TypedRunnable kind 1 opens the popup).
 */
public final class OverflowMenuPresenter {
    public MenuBuilder menu;
    public Object menuView;
    public MenuPopupHelper postedPopup;
    public Runnable pendingOpenRunnable;

    public final boolean isOverflowMenuShowing() {
        return postedPopup != null && postedPopup.isShowing();
    }
}
