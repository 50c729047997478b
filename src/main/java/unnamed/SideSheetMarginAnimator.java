/*
 * Animates a sibling margin of a side sheet. On each frame, the animated fraction and startMargin
 * go through AnimationMath.interpolate, the behavior's delegate applies the result to params, and
 * view is asked to lay out again.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final ViewGroup.MarginLayoutParams params;
    public final int startMargin;

    public final View view;
    public final SideSheetBehavior behavior;

    public SideSheetMarginAnimator(SideSheetBehavior sideSheetBehavior, ViewGroup.MarginLayoutParams marginLayoutParams, int i, View view) {
        this.behavior = sideSheetBehavior;
        this.params = marginLayoutParams;
        this.startMargin = i;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        SheetEdgeDelegate delegate = this.behavior.a;
        float animatedFraction = valueAnimator.getAnimatedFraction();

        delegate.updateSiblingMargins(this.params, AnimationMath.interpolate(this.startMargin, animatedFraction, 0));

        // Without a new layout pass the changed margin would not show.
        this.view.requestLayout();
    }
}
