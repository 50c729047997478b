/*
 * Sizes the panel's number views once, on the first pre-draw of the maneuver image, so the digits
 * scale with the image height.
 */
package com.altevo.navigator.map;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class DigitSizeListener implements ViewTreeObserver.OnPreDrawListener {
    public final ManouvreVectorPanel panel;
    public DigitSizeListener(ManouvreVectorPanel panel){
        this.panel = panel;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed first so the resize runs only once.
        panel.manImage.getViewTreeObserver().removeOnPreDrawListener(this);
        int size = panel.manImage.getHeight();
        for (TextView view : panel.numberViews) {
            // Digits get a third of the image height: a 90 px image gives 29.7 px text.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) size) * 0.33f);
        }
        panel.requestLayout();
        return true;
    }
}
