/*
 * LockPair whose release decrements a per-instance atomic reference count that starts at zero. Two
 * shared static helpers are built with fixed byte tags.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class RefCountedTracker extends LockPair {
    public static final ByteTag typeTag = new ByteTag((byte) 3);

    public static final ThreadLocalInitializer typeCounter = new ThreadLocalInitializer((byte) 5);
    public final AtomicInteger refCount;

    {
        refCount = new AtomicInteger();
    }

    @Override
    public final void release() {
        refCount.decrementAndGet();
    }


}
