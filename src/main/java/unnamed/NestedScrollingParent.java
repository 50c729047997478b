package unnamed;

import android.view.View;

/**
 * Parent side of nested scrolling; type separates touch from non-touch scrolls.
 */
public interface NestedScrollingParent {
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    public boolean onStartNestedScroll(View child, View target, int axes, int type);
    public void onNestedScrollAccepted(View child, View target, int axes, int type);
    public void onStopNestedScroll(View target, int type);
    /**
     * consumed receives the distance the parent takes before the child scrolls.
     */
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);
}
