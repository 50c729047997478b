/*
 * Popup list window for menus that forwards hover-driven menu events to an optional listener and
 * builds its list as a HoverDropDownListView pointed back at itself. removePendingCallbacks and
 * scheduleNext each pass their arguments to the listener field and do nothing while it is null. A
 * static initializer looks up PopupWindow's setTouchModal method by reflection on API level 28 and
 * below. It leaves that method null when the lookup fails or the level is higher.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class MenuPopupWindow extends PopupListWindow implements MenuHoverListener {
    private static final String TAG = "MenuPopupWindow";

    public DispatchAdapter listener;

    /**
     * Null above API level 28 or when the lookup failed, so any caller must check it before
     * invoking.
     */
    public static final Method setTouchModalMethod;

    /**
     * Looks up PopupWindow.setTouchModal by reflection on API 28 and below.
     */
    static {
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk <= 28) {
            Method method = null;
            try {
                method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            } catch (NoSuchMethodException e) {
                // A missing method is only logged at info level; class loading continues with a
                // null method.
                Log.i(TAG, "Could not find method setTouchModal() on PopupWindow. Oh well.");
            }
            setTouchModalMethod = method;

        } else {
            setTouchModalMethod = null;
        }

    }

    @Override
    public final void removePendingCallbacks(MenuBuilder menu, MenuItem item) {
        // Copying the field to a local means the null check and the call use the same reference
        // even if the field changes in between.
        DispatchAdapter listener = this.listener;
        if (listener != null) {
            listener.removePendingCallbacks(menu, item);
        }
    }

    @Override
    public final void scheduleNext(MenuBuilder menu,
            MenuEntry item) {
        DispatchAdapter listener = this.listener;
        if (listener != null) {
            listener.scheduleNext(menu, item);
        }
    }

    public MenuPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final TouchForwardingView createListView(Context context, boolean hoverListener) {
        HoverDropDownListView view = new HoverDropDownListView(context, hoverListener);
        // Registers this window as the view's hover listener, which is how the view reaches the
        // MenuHoverListener methods above.
        view.setHoverListener(this);
        return view;
    }

}
