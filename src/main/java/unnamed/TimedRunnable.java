/*
 * Runnable that hands a stored timestamp to a TimeTracker. Kind 0 gives it straight to the owning
 * tracker's onScheduledTime. Kind 1 has a TimeoutWatcher as owner: it reaches the tracker through
 * the watcher's host, which must be a ConsentManager, and calls onTimeout, then clears the
 * watcher's pendingTimeout. Both constructors reject a null owner, so run never sees a null owner.
 */
package unnamed;

import java.util.Objects;

public final class TimedRunnable implements Runnable {

    public final long timestamp;
    public final BaseComponent owner;
    /**
     * Fixed by the constructor used: 0 for a tracker, 1 for a watcher; any other value would also
     * take the watcher branch.
     */
    public final byte kind;

    public TimedRunnable(TimeTracker tracker, long time){
        this.kind = 0;
        this.timestamp = time;
        this.owner = Objects.requireNonNull(tracker);
    }

    public TimedRunnable(TimeoutWatcher watcher, long time){
        this.kind = 1;
        this.timestamp = time;
        this.owner = Objects.requireNonNull(watcher);
    }

    @Override
    public final void run() {
        switch (this.kind){
            case 0:
                TimeTracker tracker = (TimeTracker) owner;
                tracker.onScheduledTime(timestamp);
                break;
            default:
                TimeoutWatcher timeoutRunnable = (TimeoutWatcher) owner;
                TimeTracker timeTracker = ((ConsentManager) timeoutRunnable.host).timeTracker;
                ConsentManager.requireComponent(timeTracker);
                timeTracker.onTimeout(timestamp);
                // Cleared only after onTimeout returns, so an exception thrown there leaves the
                // field set.
                timeoutRunnable.pendingTimeout = null;
        }
    }
}
