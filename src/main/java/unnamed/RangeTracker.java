/*
 * Forwards a LifecycleEvent to processor. During the callback, minimum holds the lower of its
 * previous value and the event's state, and afterwards it is set to the event's state.
 */
package unnamed;

public final class RangeTracker {
    public LifecycleState minimum;
    public ResultCallback3 processor;

    public final void update(wy0 owner, LifecycleEvent event) {
        LifecycleState newState = event.a();
        LifecycleState current = this.minimum;
        // minimum must be set before the first update, or this throws NullPointerException.
        current.getClass();
        // For example, if the event's state compares below the current minimum, processor already
        // sees the lower value while it runs.
        if (newState.compareTo(current) < 0) {
            current = newState;
        }
        this.minimum = current;
        this.processor.onResult(owner, event);
        this.minimum = newState;
    }
}
