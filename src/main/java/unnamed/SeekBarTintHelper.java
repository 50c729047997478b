/*
 * Reads seek bar style attributes and keeps the tick mark drawable tinted. applyAttributes sets
 * the thumb, swaps in the tick mark, reads the tint and tint mode, then calls applyTint;
 * drawTickMarks paints the marks across the bar. Tint is applied only for attributes that were
 * present, as tracked by the two has-flags.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.altevo.navigator.R;

/**
 * Applies the thumb, the tick mark drawable and the tick mark tint of a seek bar, and draws
 * the tick marks.
 */
public final class SeekBarTintHelper extends ServiceHelper {

    public final ThemedSeekBar seekBar;

    /**
     * Drawable used to draw the tick marks that appear at discrete points along the seekbar.
     */
    public Drawable tickMark;

    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = null;
    public boolean hasTintList = false;
    /**
     * The flags record that a tint attribute was present; without them applyTint leaves the
     * drawable's own tint alone.
     */
    public boolean hasTintMode = false;

    public SeekBarTintHelper(ThemedSeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    @Override
    public final void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        super.applyAttributes(attrs, R.attr.seekBarStyle);

        Context context = seekBar.getContext();
        final ThemedTypedArray a =
                ThemedTypedArray.obtain(
                        context,
                        attrs,
                        Styleables.appCompatSeekBar,
                        R.attr.seekBarStyle);
        TypedArray taArray =
                (TypedArray) a.wrapped;
        ViewCompat2.saveAttributes(
                seekBar,
                seekBar.getContext(),
                Styleables.appCompatSeekBar,
                attrs,
                (TypedArray) a.wrapped,
                R.attr.seekBarStyle);

        // index 0: thumb
        Drawable drawableThumb = a.getKnownDrawable(0);
        if (drawableThumb != null) {
            seekBar.setThumb(drawableThumb);
        }

        // index 1: tick mark
        Drawable tickMark = a.getDrawable(1);
        // The old tick mark's callback is cleared so it can no longer invalidate the seek bar.
        if (this.tickMark != null) {
            this.tickMark.setCallback(null);
        }
        this.tickMark = tickMark;
        if (tickMark != null) {
            // Callback, layout direction and state are synced so the drawable redraws with the
            // seek bar and matches it.
            tickMark.setCallback(seekBar);
            tickMark.setLayoutDirection(seekBar.getLayoutDirection());
            if (tickMark.isStateful()) {
                tickMark.setState(seekBar.getDrawableState());
            }
            applyTint();
        }
        seekBar.invalidate();

        // index 3: tick mark tint mode
        if (taArray.hasValue(3)) {
            tintMode =
                    TintUtils.parseTintMode(
                            taArray.getInt(3, -1), tintMode);
            hasTintMode = true;
        }
        // index 2: tick mark tint
        if (taArray.hasValue(2)) {
            tintList = a.getColorStateList(2);
            hasTintList = true;
        }
        // The typed array is recycled only after every value is read; applyTint then works on the
        // stored fields.
        a.recycle();
        applyTint();
    }

    public final void applyTint() {
        if (tickMark != null && (hasTintList || hasTintMode)) {
            // mutate gives this drawable its own state, so tinting does not reach other drawables
            // loaded from the same resource.
            tickMark = tickMark.mutate();

            if (hasTintList) {
                tickMark.setTintList(tintList);
            }

            if (hasTintMode) {
                tickMark.setTintMode(tintMode);
            }

            if (tickMark.isStateful()) {
                tickMark.setState(seekBar.getDrawableState());
            }
        }
    }

    /**
     * Draw the tick marks.
     */
    public final void drawTickMarks(Canvas canvas) {
        if (tickMark != null) {
            final int count = seekBar.getMax();
            if (count > 1) {
                final int w = tickMark.getIntrinsicWidth();
                final int h = tickMark.getIntrinsicHeight();
                // A negative intrinsic size, as for drawables without one, gives a half-size of 1,
                // so the bounds are 2 by 2.
                final int halfW = w >= 0 ? w / 2 : 1;
                final int halfH = h >= 0 ? h / 2 : 1;
                tickMark.setBounds(-halfW, -halfH, halfW, halfH);
                // Ticks are spaced over the padded width and count + 1 are drawn, one at each end:
                // width 300, paddings 10 and 10 and max 4 give spacing 70 and ticks at x 10, 80,
                // 150, 220 and 290.
                final float spacing =
                        (float) (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight())
                                / count;
                final int saveCount = canvas.save();
                // Drawing starts at the left padding on the vertical centre; the bounds centre
                // each tick on the translated origin.
                canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);
                for (int i = 0; i <= count; i++) {
                    tickMark.draw(canvas);
                    canvas.translate(spacing, 0);
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }
}
