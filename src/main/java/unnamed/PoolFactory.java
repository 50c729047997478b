package unnamed;

/**
 * Makes a new object for an InstancePool whose deque is empty; kind chooses what is made.
 */
public final class PoolFactory {
    public final byte kind;

    public PoolFactory(byte kind) {
        this.kind = kind;
    }

    public Object invoke(InstancePool pool) {
        switch (kind) {
            // kind 7: a fresh dispatch state, not yet owned and with no writers
            default:
                return new DispatchState(null, new Object[0]);
        }
    }
}
