/*
 * Applies window insets as padding on the receiving view and, optionally, as extra margins on a
 * second view, then consumes the insets. The padding combines the bar insets with the fixed
 * safeArea rectangle. In landscape the larger value is taken on each of left and right; in
 * portrait both sides come from safeArea. Top is kept only when includeTop is set, and bottom
 * depends on the two bottom flags. Two values are also written into static InsetsStatus fields for
 * other code to read.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public final class WindowInsetsPaddingListener implements ApplyInsetsListener {
    public final Resources resources;
    public final Rect safeArea;
    public final boolean includeTop;
    public final boolean applyBottom;
    public final boolean useBottomRect;
    public final View marginView;
    /**
     * Bottom and right insets last added to marginView's margins, kept so the next dispatch
     * replaces them rather than adding on top.
     */
    private int appliedBottomInset;
    private int appliedRightInset;

    public WindowInsetsPaddingListener(Resources resources, Rect safeArea, boolean includeTop, boolean applyBottom, boolean useBottomRect, View marginView) {
        this.resources = resources;
        this.safeArea = safeArea;
        this.includeTop = includeTop;
        this.applyBottom = applyBottom;
        this.useBottomRect = useBottomRect;
        this.marginView = marginView;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        String lastNightMode = InsetsStatus.lastNightMode;
        InsetsImpl impl = insets.impl;
        // The two type masks are passed through unchanged; barInsets drive padding and margins,
        // while systemInsets only set the sunCheckDone flag.
        Insets barInsets = impl.getInsets(647);
        Insets systemInsets = impl.getInsets(519);
        int verticalSpaceRequired = 0;
        InsetsStatus.sunCheckDone = systemInsets.top > 0 || systemInsets.bottom > 0;
        int bottom = barInsets.bottom;
        int left = barInsets.left;
        int right = barInsets.right;
        int rTop = barInsets.top;
        // All-zero bar insets return early, leaving padding, margins and the static count from the
        // previous dispatch in place.
        if (bottom == 0 && rTop == 0 && right == 0 && left == 0) {
            return WindowInsetsCompat.CONSUMED;
        }
        int orientation = resources.getConfiguration().orientation;
        int rLeft = safeArea.left;
        int rRight;
        ViewGroup.MarginLayoutParams marginLayoutParams;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Pad for the larger of the inset and the safe area on each side.
            rLeft = Math.max(left, rLeft);
            if (!includeTop) {
                rTop = 0;
            }
            rRight = Math.max(right, safeArea.right);
        } else {
            // In portrait the left and right bar insets are ignored for padding; only safeArea
            // values are used.
            if (!includeTop) {
                rTop = 0;
            }
            rRight = safeArea.right;
        }

        // Bottom padding is the bar inset, plus safeArea.bottom when useBottomRect is set, or 0
        // when applyBottom is off; for example, an inset of 48 with a safeArea bottom of 16 gives
        // 64.
        if (applyBottom) {
            if (useBottomRect) {
                verticalSpaceRequired = safeArea.bottom;
            }
            verticalSpaceRequired += bottom;
        }

        v.setPadding(rLeft, rTop, rRight, verticalSpaceRequired);

        // shift the margin view by the bottom and right insets
        if (marginView != null) {
            // For example, a base margin of 10 becomes 58 on an inset of 48, and returns to 10
            // when a later inset is 0.
            marginLayoutParams = (ViewGroup.MarginLayoutParams) marginView.getLayoutParams();
            // The insets replace those added to the margins on the previous dispatch.
            marginLayoutParams.bottomMargin = bottom + marginLayoutParams.bottomMargin - appliedBottomInset;
            marginLayoutParams.rightMargin = right + marginLayoutParams.rightMargin - appliedRightInset;
            appliedBottomInset = bottom;
            appliedRightInset = right;
            marginView.setLayoutParams(marginLayoutParams);
        }

        // Stores the bottom padding computed above, 0 when applyBottom is off.
        InsetsStatus.sunCheckCount = verticalSpaceRequired;
        return WindowInsetsCompat.CONSUMED;
    }
}
