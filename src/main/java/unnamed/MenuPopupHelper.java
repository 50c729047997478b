/*
 * Builds and shows a menu popup anchored to a view. It picks a cascading popup or a standard popup
 * by the display's smaller side. getPopup creates the popup on first use and caches it, and showAt
 * and isShowing both go through that cache. dismiss drops the cache, so the next show builds a
 * fresh popup. Gravity, callback and forced icons are copied into the popup only when it is
 * created, so they must be set before the first getPopup call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.altevo.navigator.R;

public class MenuPopupHelper {
    public final Context context;
    public PopupWindow.OnDismissListener dismissListener;
    public int dropDownGravity;
    public final boolean overflowOnly;
    public final int popupStyleAttr;
    public PresenterCallback presenterCallback;
    public boolean forceShowIcon;
    public final MenuBuilder menu;
    public View anchorView;
    public ItemDataHolder popup;
    public final PopupDismissListener internalDismissListener;

    public MenuPopupHelper(Context context, MenuBuilder menuBuilder, View view, boolean overflowOnly, int popupStyleAttr, int popupStyleRes) {
        // 8388611 is Gravity.START, so by default the popup lines up with the anchor's start edge.
        this.dropDownGravity = 8388611;
        // One listener instance is made here and handed to every popup this helper builds.
        this.internalDismissListener = new PopupDismissListener(this);
        this.context = context;
        this.menu = menuBuilder;
        this.anchorView = view;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
    }

    public final ItemDataHolder getPopup() {
        ItemDataHolder newPopup;
        ItemDataHolder itemDataHolder = this.popup;
        if (itemDataHolder == null) {
            Display defaultDisplay = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            // The smaller of the real width and height is used, so rotation does not change the
            // choice; a 1080x2400 display compares 1080 with the threshold.
            int min = Math.min(point.x, point.y);
            int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);
            if (min >= dimensionPixelSize) {
                newPopup = new CascadingPopup(this.context, this.anchorView, this.popupStyleAttr, this.overflowOnly);
            } else {
                newPopup = new StandardPopup(this.context, this.menu, this.anchorView, this.popupStyleAttr, this.overflowOnly);
            }
            newPopup.addMenu(this.menu);
            newPopup.setOnDismissListener(this.internalDismissListener);
            newPopup.setAnchorView(this.anchorView);
            newPopup.setCallback(this.presenterCallback);
            newPopup.setForceShowIcon(this.forceShowIcon);
            newPopup.setGravity(this.dropDownGravity);
            this.popup = newPopup;
            itemDataHolder = newPopup;
        }
        return itemDataHolder;
    }

    public final boolean isShowing() {
        MenuItemData menuItemData = this.popup;
        return menuItemData != null && menuItemData.isShowing();
    }

    public void dismiss() {
        this.popup = null;
        PopupWindow.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean useOffsets, boolean showTitle) {
        ItemDataHolder popup = getPopup();
        ItemDataHolder popup2 = popup;
        popup2.setShowTitle(showTitle);
        if (useOffsets) {
            // Mask 7 keeps the horizontal gravity after START and END are resolved by layout
            // direction, and 5 is RIGHT; a right-aligned popup has x moved left by the anchor's
            // width.
            if ((Gravity.getAbsoluteGravity(this.dropDownGravity, this.anchorView.getLayoutDirection()) & 7) == 5) {
                x -= this.anchorView.getWidth();
            }
            popup2.setHorizontalOffset(x);
            popup2.setVerticalOffset(y);
            // This is half of 48dp in pixels: at density 2.0, 48*2/2 = 48, so the epicenter is a
            // 96-pixel square centred on the adjusted (x, y).
            int halfSize = (int) ((this.context.getResources().getDisplayMetrics().density * 48.0f) / 2.0f);
            popup2.epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        }
        popup2.show();
    }
}
