/*
 * Holds the state an AlertDialog is built from: title, message, list, custom views, icon and three
 * buttons, each with a label and a Message. The constructor reads style resource ids from the
 * alert dialog style attributes and creates a handler that holds only a weak reference to the
 * dialog. setButton obtains each button's Message from that handler with the listener attached.
 * setIconId updates the icon view when one exists. hasEditText and replaceView are static helpers
 * over view trees.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import android.widget.ListView;
import androidx.core.widget.NestedScrollView;

import com.altevo.navigator.R;

import java.lang.ref.WeakReference;

public final class DialogController {
    public final Context context;
    public final AlertDialog dialog;
    public final Window window;
    public CharSequence title;
    public CharSequence message;
    public ListView listView;
    public View customView;
    public View customContentView;
    public boolean forceInverseBackground = false;
    public Button positiveButton;
    public CharSequence positiveText;
    public Message positiveMessage;
    public Button negativeButton;
    public CharSequence negativeText;
    public Message negativeMessage;
    public Button neutralButton;
    public CharSequence neutralText;
    public Message neutralMessage;
    public NestedScrollView scrollView;
    public int iconId;
    public Drawable icon;
    public ImageView iconView;
    public final int listStyle;
    public int checkedItem;
    public final int buttonBarStyle;
    public final int buttonPanelStyle;
    public final int messageStyle;
    public final int titleStyle;
    public final boolean showTitle;
    public final PreferenceMessageHandler controllerRef; // Holds a WeakReference to the AlertDialog
    public TextView titleView;
    public TextView messageView;
    public ListAdapter listAdapter;
    public final DispatchingClickListener handler;

    public DialogController(Context context, AlertDialog dialog, Window window) {
        forceInverseBackground = false;
        iconId = 0;
        // -1 lies outside the 0-based item positions, so no list item starts checked.
        checkedItem = -1;

        handler = new DispatchingClickListener(this, (byte) 1);

        this.context = context;
        this.dialog = dialog;
        this.window = window;

        controllerRef = new PreferenceMessageHandler();
        // A weak reference does not keep the dialog from being garbage collected while messages
        // are pending.
        controllerRef.target = new WeakReference<>(dialog);

        // Indices 0 to 7 follow the attribute order in StyleableAttrs.ALERT_DIALOG. The values at
        // indices 2 and 1 are read but not kept.
        TypedArray typedArray = context.obtainStyledAttributes(null, StyleableAttrs.ALERT_DIALOG, R.attr.alertDialogStyle, 0);
        buttonBarStyle = typedArray.getResourceId(0, 0);
        typedArray.getResourceId(2, 0);
        buttonPanelStyle = typedArray.getResourceId(4, 0);
        listStyle = typedArray.getResourceId(5, 0);
        messageStyle = typedArray.getResourceId(7, 0);
        titleStyle = typedArray.getResourceId(3, 0);
        showTitle = typedArray.getBoolean(6, true);
        typedArray.getDimensionPixelSize(1, 0);
        // recycle comes after every read; the TypedArray must not be used once it is recycled.
        typedArray.recycle();

        // The window feature must be requested before content is set, so this runs in the
        // constructor.
        dialog.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Returns true if the view or any descendant reports itself as a text editor. Children are
     * searched depth-first from the last to the first, and the search stops at the first match. A
     * plain view that is not an editor returns false.
     */
    public static boolean hasEditText(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = vg.getChildCount(); i > 0; ) {
                i--;
                if (hasEditText(vg.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * If defaultView is null, customView is returned, inflated first when it is a ViewStub.
     * Otherwise customView is detached from its parent and defaultView is returned, inflated first
     * when it is a stub. Both results are cast to ViewGroup, and both inputs null returns null.
     */
    public static ViewGroup replaceView(View defaultView, View customView) {
        ViewGroup result;
        if (defaultView == null) {
            if (customView instanceof ViewStub) {
                result = (ViewGroup) ((ViewStub) customView).inflate();
            } else {
                result = (ViewGroup) customView;
            }
            return result;
        }

        // A view that still has a parent cannot be added to another one, so it is detached first.
        if (customView != null) {
            ViewParent parent = customView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(customView);
            }
        }

        if (defaultView instanceof ViewStub) {
            result = (ViewGroup) ((ViewStub) defaultView).inflate();
        } else {
            result = (ViewGroup) defaultView;
        }
        return result;
    }

    public final void setButton(int buttonType, CharSequence label, DialogInterface.OnClickListener listener) {
        // A null listener leaves the button's Message null. Otherwise the Message comes from
        // controllerRef, tagged with buttonType and carrying the listener.
        Message message = (listener != null) ? controllerRef.obtainMessage(buttonType, listener) : null;

        switch (buttonType) {
            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = label;
                neutralMessage = message;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = label;
                negativeMessage = message;
                break;
            case DialogInterface.BUTTON_POSITIVE:
                positiveText = label;
                positiveMessage = message;
                break;
            // Any other type only logs, and every button field stays unchanged.
            default:
                Logger2.error("Button does not exist");
        }
    }

    /**
     * Clears any drawable icon so the resource id takes over. Without an iconView, only the fields
     * change. A resId of 0 hides the view.
     */
    public final void setIconId(int resId) {
        icon = null;
        iconId = resId;
        if (iconView != null) {
            if (resId != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconId);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }
}
