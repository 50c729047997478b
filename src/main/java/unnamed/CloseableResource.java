/*
 * Base for resources whose close() delegates to release(), which subclasses override and which
 * does nothing by default. Each instance creates its own lock object and helper.
 */
package unnamed;

public abstract class CloseableResource implements AutoCloseable {
    public final ServiceHelper helper;
    public final Object lock;
    public final ResourceOwner owner;
    public volatile MultiActionHandler handler;
    public volatile DispatchState dispatchState;

    public CloseableResource(ResourceOwner owner, long timeout) {
        this.owner = owner;
        this.lock = new Object();
        this.helper = new ServiceHelper((byte) 29);
    }

    public void release() {
    }

    @Override
    public final void close() {
        this.release();
    }
}
