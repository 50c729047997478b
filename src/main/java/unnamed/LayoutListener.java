package unnamed;

import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Hands a typeface or a window layout value to its target, depending on the mode.
 */
public final class LayoutListener implements LayoutConsumer {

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

                AppCompatButton.a((AppCompatButton) obj, (Typeface) o);
                break;
            case 1:
                AppCompatEditText.a((AppCompatEditText) obj, (Typeface) o);
                break;
            case 2:
                TextInputView.applyTypeface((TextInputView) obj, (Typeface) o);
                break;
            default:
                TypefaceTarget typefaceTarget = (LayoutInfoReceiver) obj;
                typefaceTarget.process((WindowLayoutInfo2) o);
                break;
        }
    }
}
