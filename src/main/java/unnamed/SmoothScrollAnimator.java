package unnamed;

import android.widget.ListView;

/**
 * Scrolls a list while a drag stays near its top or bottom edge; the speed ramps up and down by
 * fade (UiRunnable kind 3 does one step per frame).
 */
public abstract class SmoothScrollAnimator {
    public final TouchForwardingView touchView;
    public final ListView recyclerView;
    public final FadeAnimation fade = new FadeAnimation();
    public boolean running;
    public boolean firstFrame;
    public boolean cancelPending;

    public SmoothScrollAnimator(TouchForwardingView view) {
        this.touchView = view;
        this.recyclerView = view;
    }

    /** True while the list can still scroll in the current direction. */
    public abstract boolean shouldContinue();
}
