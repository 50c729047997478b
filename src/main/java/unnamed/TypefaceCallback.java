/*
 * Font load callback that applies an asynchronously loaded typeface to a weakly held text view. On
 * API 28 and above, a requested weight other than -1, together with the italic bit of style, is
 * applied to the loaded typeface first. The result is stored and applied only while the helper's
 * async font flag is still set.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TypefaceCallback extends FontLoadCallback {
    public final TextStyleHelper holder;
    public final int weight;
    public final int style;
    public final WeakReference viewRef;

    public TypefaceCallback(TextStyleHelper holder, int weight, int style, WeakReference viewRef) {
        super(0);
        this.holder = holder;
        this.weight = weight;
        this.style = style;
        this.viewRef = viewRef;
    }

    @Override
    public final void onTypefaceLoaded(Typeface typeface) {
        if (Build.VERSION.SDK_INT >= 28) {
            int weight = this.weight;
            if (weight != -1) {
                // Bit 2 of style is Typeface.ITALIC; for example, style 3 (bold italic) gives
                // italic true and style 1 gives false.
                boolean italic = (this.style & 2) != 0;
                typeface = TypefaceApi28.create(typeface, weight, italic);
            }
        }

        TextStyleHelper helper = this.holder;
        if (helper.asyncFontPending) {
            helper.typeface = typeface;
            TextView view = (TextView) this.viewRef.get();
            // If the view has been collected, nothing is updated, though the typeface is still
            // kept on the helper.
            if (view != null) {
                // An attached view gets the change posted to its message queue; a detached view is
                // updated directly.
                if (view.isAttachedToWindow()) {
                    view.post(new ProgressUpdateRunnable(view, typeface, helper.style));
                } else {
                    TextStyleHelper.applyTypeface(view, typeface, helper.style);
                }
            }

        }
    }
}
