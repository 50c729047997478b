/*
 * Window-insets listener that turns system bar and cutout insets into padding on the view it is
 * set on and, when a second view is given, into extra margins on that view. Padding starts from a
 * base rectangle: in landscape the left and right sides take the larger of base and inset, while
 * in portrait they keep the base. It also writes two static fields of MpfcActivity, modeChanging
 * and pendingUiMode, and always returns the insets as consumed.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.altevo.navigator.MpfcActivity;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
  public final Resources resources;
  public final Rect basePadding;
  public final boolean padTop;
  public final boolean padBottom;
  public final boolean keepBottomPadding;
  public final View marginView;
  /**
   * Bottom and right insets last added to the margin view's margins; both start at zero.
   */
  private int appliedBottomInset;
  private int appliedRightInset;

  public InsetsPaddingListener(Resources resources, Rect basePadding, boolean padTop, boolean padBottom, boolean keepBottomPadding, View marginView) {
    this.resources = resources;
    this.basePadding = basePadding;
    this.padTop = padTop;
    this.padBottom = padBottom;
    this.keepBottomPadding = keepBottomPadding;
    this.marginView = marginView;
  }

  @Override // androidx.core.view.OnApplyWindowInsetsListener
  public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
    String themeId = MpfcActivity.lastThemeId;
    // 135: system bars and display cutout, 7: system bars
    Insets insets = windowInsetsCompat.getInsets(135);
    Insets barInsets = windowInsetsCompat.getInsets(7);
    int bottomPadding = 0;
    // Set before the early return, so it follows the bar insets even when nothing else changes.
    MpfcActivity.modeChanging = barInsets.top > 0 || barInsets.bottom > 0;
    int bottom = insets.bottom;
    int left = insets.left;
    int right = insets.right;
    int top = insets.top;
    // With every inset zero, padding and margins keep whatever the previous call set.
    if (bottom == 0 && top == 0 && right == 0 && left == 0) {
      return WindowInsetsCompat.CONSUMED;
    }
    int orientation = this.resources.getConfiguration().orientation;
    Rect basePadding = this.basePadding;
    int paddingLeft = basePadding.left;
    int paddingRight;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      paddingLeft = Math.max(left, paddingLeft);
      // Top padding is the inset when padTop is set and zero otherwise; the base top is never
      // used.
      if (!this.padTop) {
        top = 0;
      }
      paddingRight = Math.max(right, basePadding.right);
    } else {
      if (!this.padTop) {
        top = 0;
      }
      paddingRight = basePadding.right;
    }
    // Example: a base bottom of 16 and an inset of 48 give 64 with keepBottomPadding, 48 without
    // it, and 0 when padBottom is false.
    if (this.padBottom) {
      if (this.keepBottomPadding) {
        bottomPadding = basePadding.bottom;
      }
      bottomPadding += bottom;
    }
    view.setPadding(paddingLeft, top, paddingRight, bottomPadding);
    View marginView = this.marginView;
    if (marginView != null) {
      ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) marginView.getLayoutParams();
      // The insets replace those added to the margins on the previous call; what other listeners
      // added to the same margins stays.
      marginLayoutParams.bottomMargin += bottom - this.appliedBottomInset;
      marginLayoutParams.rightMargin += right - this.appliedRightInset;
      this.appliedBottomInset = bottom;
      this.appliedRightInset = right;
      marginView.setLayoutParams(marginLayoutParams);
    }
    // Receives the bottom padding just applied.
    MpfcActivity.pendingUiMode = bottomPadding;
    return WindowInsetsCompat.CONSUMED;
  }
}
