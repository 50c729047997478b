package unnamed;

import android.graphics.Typeface;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.util.Consumer;

import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;

/**
 * Hands a typeface or a window layout value to its target, depending on the mode; mode 3 starts the USB import
 * wizard animation once the phone picture is laid out.
 */
public final class LayoutListener implements Consumer<Object>, ViewTreeObserver.OnGlobalLayoutListener {

    public final byte mode;
    public final Object target;

    public LayoutListener(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(Object o) {
        byte b = this.mode;
        Object obj = this.target;
        // The mode fixes the expected types. Modes 0 to 2 need a Typeface and the matching widget,
        // and any other mode needs a WindowLayoutInfo2 for a LayoutInfoReceiver. A mismatch throws
        // ClassCastException.
        switch (b) {
            case 0:

                ((AppCompatButton) obj).setTypeface((Typeface) o);
                break;
            case 1:
                ((AppCompatEditText) obj).setTypeface((Typeface) o);
                break;
            case 2:
                ((TextView) obj).setTypeface((Typeface) o);
                break;
            default:
                LayoutInfoReceiver typefaceTarget = (LayoutInfoReceiver) obj;
                typefaceTarget.process((WindowLayoutInfo2) o);
                break;
        }
    }

    /**
     * The sizes of the wizard's views are known only after the first layout pass: the listener removes itself and the
     * phone picture animates into place.
     */
    @Override
    public final void onGlobalLayout() {
        NavigatorUsbDataImport activity = (NavigatorUsbDataImport) this.target;
        activity.phoneContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.startAnimation();
    }
}
