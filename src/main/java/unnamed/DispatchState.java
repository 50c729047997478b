package unnamed;

public final class DispatchState {
    public final DispatchOwner owner;
    public final MessageWriter[] handlers;
    /**
     * Volatile, so a write from one thread is seen by others; starts at 0.
     */
    public volatile int state;

    public DispatchState(DispatchOwner owner, MessageWriter[] handlers) {
        this.owner = owner;
        this.handlers = handlers;
        this.state = 0;
    }
}
