package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.core.view.ViewPropertyAnimatorCompat;

/**
 * The window state an action mode works on: the action mode bar, its popup, the decor content group and the back callback.
 */
public class BackCallbackTarget {
    public Window window;
    public ViewGroup contentGroup;
    public boolean overlayMode;
    public Rect contentInsets;
    public Rect overlayInsets;
    public ActionBarContextView actionModeView;
    public PopupWindow actionModePopup;
    public Runnable showActionModePopup;
    public ViewPropertyAnimatorCompat fadeAnim;
    public AppCompatCallback callback;
    public ActionMode actionMode;
    public OnBackInvokedDispatcher backDispatcher;
    public OnBackInvokedCallback backCallback;

    /**
     * The back callback stays registered only while an action mode is shown.
     */
    public void finishActionMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && backDispatcher != null && backCallback != null && actionMode == null) {
            backDispatcher.unregisterOnBackInvokedCallback(backCallback);
            backCallback = null;
        }
    }
}
