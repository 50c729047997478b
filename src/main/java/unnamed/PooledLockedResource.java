/*
 * Wraps another resource and holds back its recycling while locked; size, class and value queries
 * go straight to the wrapped resource. recycle records the request and, if unlocked, recycles the
 * wrapped resource, drops it and returns this wrapper to the shared pool. unlock clears the lock
 * and carries out any pending recycle. Both methods synchronize on the instance and check the
 * state verifier first.
 */
package unnamed;

public final class PooledLockedResource implements Resource, Poolable {
    public static final ReferenceCleaner resourcePool =
            Schedulers.createScheduler(20, new ObjectFactory((byte)19));
    public final StateVerifier stateVerifier = new StateVerifier();
    public boolean locked;
    public boolean recycleRequested;
    public Resource wrapped;

    @Override
    public Class getResourceClass() {
        return wrapped.getResourceClass();
    }

    @Override
    public int getSize() {
        return wrapped.getSize();
    }

    @Override
    public Object get() {
        return wrapped.get();
    }

    @Override
    public synchronized void recycle() {
        stateVerifier.verify();
        recycleRequested = true;
        if (!locked) {
            wrapped.recycle();
            wrapped = null;
            resourcePool.release(this);
        }
    }

    public synchronized void unlock() {
        stateVerifier.verify();
        if (!locked) {
            // Unlocking an already unlocked resource throws.
            throw new IllegalStateException("Already unlocked");
        }
        locked = false;
        if (recycleRequested) {
            recycle();
        }
    }

    @Override
    public StateVerifier getStateVerifier() {
        return stateVerifier;
    }

}
