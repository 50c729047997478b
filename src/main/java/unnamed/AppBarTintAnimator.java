/*
 * Listens to a value animator and, on each frame, passes the animated float fraction, the app
 * bar's F value and the default color of the state list to MaterialColors.g. The resulting color
 * is wrapped as a single-color state list and passed to the shape drawable's o. It also tints the
 * app bar's G drawable, but only when G and H are both set and H equals the stored color.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class AppBarTintAnimator
implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBar;
    public final ColorStateList colorStates;
    public final MaterialShapeDrawable shapeDrawable;
    public final Integer color;

    public AppBarTintAnimator(AppBarLayout appBar, ColorStateList colorStates, MaterialShapeDrawable shapeDrawable, Integer color) {
        this.appBar = appBar;
        this.colorStates = colorStates;
        this.shapeDrawable = shapeDrawable;
        this.color = color;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = ((Float)valueAnimator.getAnimatedValue()).floatValue();
        int mixedColor = MaterialColors.g(this.appBar.F, fraction, this.colorStates.getDefaultColor());
        this.shapeDrawable.o(ColorStateList.valueOf(mixedColor));
        if (this.appBar.G != null && this.appBar.H != null && this.appBar.H.equals(this.color)) {
            this.appBar.G.setTint(mixedColor);
        }
    }
}
