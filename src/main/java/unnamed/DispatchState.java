/*
 * Bundles an owner, a handler array and a volatile int state that starts at 0, so that writes to
 * the state are seen by every thread at once.
 */
package unnamed;

public final class DispatchState {
    public final Object owner;
    public final Object[] handlers;
    public volatile int state;

    public DispatchState(Object owner, Object[] handlers) {
        this.owner = owner;
        this.handlers = handlers;
        this.state = 0;
    }
}
