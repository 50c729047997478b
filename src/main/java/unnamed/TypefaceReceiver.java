package unnamed;

import android.graphics.Typeface;

/**
 * Receives a font loaded asynchronously (TypedRunnable kind 7 hands it over on the main thread).
 */
public interface TypefaceReceiver {
    void applyTypeface(Typeface typeface);
}
