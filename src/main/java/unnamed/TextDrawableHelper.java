/*
 * Measures text with one TextPaint and applies a text appearance state to that paint, notifying a
 * weakly held host. setText caches the text's width and ascent and clears dirty. updateState
 * applies the new state's measure and draw settings, sets dirty, and tells the host that its text
 * size and state changed. Because the host is held through a WeakReference, this helper does not
 * keep it reachable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class TextDrawableHelper {
   public TextDrawableState state;
   public final TextPaint paint;
   public final StateCallback stateCallback;
   public WeakReference callbackRef;
   public float textWidth;
   public float textAscent;
   public boolean dirty;

   public final void setText(String text) {
      Paint paint = this.paint;
      // Null text gives zero width and zero ascent.
      this.textWidth = text == null ? 0.0F : paint.measureText((CharSequence)text, 0, text.length());
      // Ascent is negative in font metrics, so its absolute value gives the height above the
      // baseline.
      this.textAscent = text != null ? Math.abs(paint.getFontMetrics().ascent) : 0.0F;
      this.dirty = false;
   }

   public final void updateState(TextDrawableState state, Context context) {
      // Passing the current state again returns early, so neither the paint nor the host is
      // touched.
      if (this.state != state) {
         this.state = state;
         Reference ref = this.callbackRef;
         if (state != null) {
            TextPaint paint = this.paint;
            StateCallback callback = this.stateCallback;
            state.updateMeasureState(context, paint, callback);
            DrawableHost host = (DrawableHost)ref.get();
            if (host != null) {
               // The host's drawable state is copied onto the paint before the draw settings are
               // applied, so the draw update sees it.
               paint.drawableState = host.getState();
            }

            state.updateDrawState(context, paint, callback);
            // The cached width and ascent no longer match the new paint until setText runs again.
            this.dirty = true;
         }

         DrawableHost host = (DrawableHost)ref.get();
         if (host != null) {
            host.onTextSizeChange();
            host.onStateChange(host.getState());
         }
      }
   }

   public TextDrawableHelper(DrawableHost host) {
      // Flag 1 is Paint.ANTI_ALIAS_FLAG.
      this.paint = new TextPaint(1);
      this.stateCallback = new StateCallback(this, (byte)1);
      this.dirty = true;
      this.callbackRef = new WeakReference(null);
      this.callbackRef = new WeakReference(host);
   }
}
