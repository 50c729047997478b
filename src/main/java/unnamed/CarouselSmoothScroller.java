/*
 * Smooth scroller with two modes chosen by the constructor. Kind 0, from the layout-manager
 * constructor, gives zero x and y distances and a null scroll vector. Kind 1, from the
 * context-only constructor, uses the base distances and vector but a speed derived from screen
 * density. Every override switches on kind and otherwise defers to the superclass.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSmoothScroller extends ScrollSmoother {
    public final byte kind;

    /**
     * The layout manager argument is not stored; it only selects kind 0.
     */
    public CarouselSmoothScroller(CarouselLayoutManager layoutManager, Context context) {
        super(context);
        this.kind = 0;
    }

    @Override
    public final int calculateDxToMakeVisible(View targetView, int snapPreference) {
        switch (this.kind) {
            case 0:
                return 0;
            default:
                return super.calculateDxToMakeVisible(targetView, snapPreference);
        }
    }

    @Override
    public final int calculateDyToMakeVisible(View targetView, int snapPreference) {
        switch (this.kind) {
            case 0:
                return 0;
            default:
                return super.calculateDyToMakeVisible(targetView, snapPreference);
        }
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        switch (this.kind) {
            case 1:
                // Speed per pixel falls as density rises. Example: at 400 dpi this returns 100 /
                // 400 = 0.25.
                return 100f / ((float) displayMetrics.densityDpi);
            default:
                return super.calculateSpeedPerPixel(displayMetrics);
        }
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        switch (this.kind) {
            case 0:
                return null;
            default:
                return super.computeScrollVectorForPosition(targetPosition);
        }
    }

    public CarouselSmoothScroller(Context context) {
        super(context);
        this.kind = 1;
    }
}
