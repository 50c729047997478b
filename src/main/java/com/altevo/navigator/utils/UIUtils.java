package com.altevo.navigator.utils;

import android.content.Context;

/**
 * Screen unit helpers.
 */
public final class UIUtils {
    private UIUtils() {
    }

    /** Density-independent pixels to pixels on the context's display. */
    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
