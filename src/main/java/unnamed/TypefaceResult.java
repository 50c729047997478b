package unnamed;

import android.graphics.Typeface;

/**
 * The result of a font request: the typeface, or the reason (resultCode other than 0) why there is none.
 */
public final class TypefaceResult {
    public final Typeface typeface;
    public final int resultCode;

    public TypefaceResult(Typeface typeface, int resultCode) {
        this.typeface = typeface;
        this.resultCode = resultCode;
    }
}
