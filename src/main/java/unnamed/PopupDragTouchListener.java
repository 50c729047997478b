/*
 * Watches touches on an anchor view and, when a press is dragged outside it, hands the rest of the
 * gesture to a popup's list. While not forwarding, a down event posts two TouchTimeoutTask
 * runnables, up or cancel removes them, and a move past the view's bounds plus touch slop calls
 * startForwarding. Once forwarding, each event is moved from the view's screen coordinates into
 * the list's and sent to it until the list stops taking events or the gesture ends, and then the
 * popup is dismissed. Detaching from the window resets this state.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class PopupDragTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public final float touchSlop;

    public final int tapTimeout;
    public final int longPressTimeout;

    public final int[] screenLocation = new int[2];
    public final View view;
    public TouchTimeoutTask longPressTask;
    public TouchTimeoutTask tapTimeoutTask;
    /**
     * Pointer id recorded on a down event; a move finds its index from it, and it is passed to the
     * list while forwarding. It is set to -1 on detach.
     */
    public int activePointerId;
    public boolean forwarding;

    public PopupDragTouchListener(View view) {
        this.view = view;

        view.setLongClickable(true);
        // Registered so that onViewDetachedFromWindow can clear the forwarding state and the
        // pending tap task.
        view.addOnAttachStateChangeListener(this);

        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        // The long-press field below becomes the mean of the tap and system long-press timeouts,
        // for example (100 + 500) / 2 = 300 ms.
        tapTimeout = ViewConfiguration.getTapTimeout();

        // Use a medium-press timeout. Halfway between tap and long-press.
        longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    public final void cancelPendingTasks() {
        TouchTimeoutTask longPressTask = this.longPressTask;
        View view = this.view;
        if (longPressTask != null) {
            view.removeCallbacks(longPressTask);
        }
        TouchTimeoutTask tapTimeoutTask = this.tapTimeoutTask;
        if (tapTimeoutTask != null) {
            view.removeCallbacks(tapTimeoutTask);
        }
    }

    public abstract boolean startForwarding();

    public abstract MenuItemData getPopup();

    /**
     * Returns true after dismissing. onTouch stops forwarding only when this returns true, so an
     * override that returns false keeps the gesture forwarded.
     */
    public boolean dismissPopup() {
        MenuItemData popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    /**
     * Returns true for the event that ends forwarding too, through wasForwarding, so the view does
     * not receive it.
     */
    @Override public final boolean onTouch(View v, MotionEvent event) {
        boolean forwarded = false;
        boolean handleTouch = false;
        boolean wasForwarding = this.forwarding;
        View view = this.view;
        if (wasForwarding) {
            MenuItemData popup = getPopup();
            if (popup != null && popup.isShowing()) {
                TouchForwardingView listView = popup.getListView();
                if (listView != null && listView.isShown()) {
                    // A history-free copy is shifted so the original event stays as it was.
                    // Example: view at screen (100, 200), list at (80, 300), and touch at (10, 10)
                    // give (30, -90) in list coordinates.
                    MotionEvent nv = MotionEvent.obtainNoHistory(event);
                    int[] screen = this.screenLocation;
                    view.getLocationOnScreen(screen);
                    nv.offsetLocation(screen[0], screen[1]);
                    listView.getLocationOnScreen(screen);
                    nv.offsetLocation(-screen[0], -screen[1]);
                    boolean dispatchTouchEvent = listView.onForwardedEvent(nv, this.activePointerId);
                    nv.recycle();
                    int actionMasked = event.getActionMasked();
                    // Actions 1 (up) and 3 (cancel) end forwarding even when the list consumed
                    // them.
                    forwarded = dispatchTouchEvent && actionMasked != 1 && actionMasked != 3;
                }
            }
            // Keep forwarding while the popup consumes the events, otherwise dismiss it
            handleTouch = forwarded || !dismissPopup();
        } else {
            if (view.isEnabled()) {
                int actionMasked2 = event.getActionMasked();
                switch (actionMasked2) {
                    // Action 0 (down). Both tasks are built once and reused on later presses.
                    case 0:
                        this.activePointerId = event.getPointerId(0);
                        TouchTimeoutTask tapTask = this.tapTimeoutTask;
                        if (tapTask == null) {
                            TouchTimeoutTask newTapTask = new TouchTimeoutTask(this, (byte) 0);
                            tapTask = newTapTask;
                            this.tapTimeoutTask = newTapTask;
                        }
                        view.postDelayed(tapTask, this.tapTimeout);

                        TouchTimeoutTask longTask = this.longPressTask;
                        if (longTask == null) {
                            TouchTimeoutTask newLongTask = new TouchTimeoutTask(this, (byte) 1);
                            longTask = newLongTask;
                            this.longPressTask = newLongTask;
                        }
                        view.postDelayed(longTask, this.longPressTimeout);
                        break;
                    case 1:
                    case 3:
                        cancelPendingTasks();
                        break;
                    // Action 2 (move). The bounds are widened by the slop: for a width of 200 and
                    // a slop of 8, x must lie in [-8, 208).
                    case 2:
                        final int activePointerIndex = event.findPointerIndex(this.activePointerId);
                        if (activePointerIndex >= 0) {
                            final float x = event.getX(activePointerIndex);
                            final float y = event.getY(activePointerIndex);
                            final float negativeSlop = -this.touchSlop;

                            final float right = view.getRight() - view.getLeft() + this.touchSlop;
                            final float bottom = view.getBottom() - view.getTop() + this.touchSlop;
                            if (!(x >= negativeSlop) || !(y >= negativeSlop) || !(x < right) || !(y < bottom)) {
                                cancelPendingTasks();
                                // The parent is told not to intercept, so it cannot take over the
                                // drag once forwarding begins.
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                handleTouch = startForwarding();
                            }
                        }
                        break;
                }
            }
            if (handleTouch) {
                long now = SystemClock.uptimeMillis();
                // When forwarding starts, a synthetic cancel at (0, 0) is sent to the view so that
                // its own press handling ends.
                final MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                view.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }
        }
        this.forwarding = handleTouch;
        return handleTouch || wasForwarding;
    }

    @Override public final void onViewAttachedToWindow(View v) {
    }

    @Override public final void onViewDetachedFromWindow(View v) {
        this.forwarding = false;
        this.activePointerId = -1;
        TouchTimeoutTask task = this.tapTimeoutTask;
        if (task != null) {
            this.view.removeCallbacks(task);
        }
    }
}
