package unnamed;

import kotlin.collections.ArrayDeque;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Pool of reusable objects: pooled objects wait in deque (oldest first); when it is empty the
 * factory makes a new one. With counting on, counter tells how many were handed out.
 */
public final class InstancePool {
    public final ArrayDeque deque = new ArrayDeque();
    public final PoolFactory factory;
    public final boolean counting;
    public final AtomicLong counter;

    public InstancePool(boolean counting, PoolFactory factory) {
        this.counting = counting;
        this.factory = factory;
        this.counter = counting ? new AtomicLong() : null;
    }
}
