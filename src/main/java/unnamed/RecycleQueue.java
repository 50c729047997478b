/*
 * Bounded cache that returns each evicted key to the shared PooledKey pool so the key object can
 * be reused.
 */
package unnamed;

import java.util.ArrayDeque;

public final class RecycleQueue extends BoundedCache {
    public RecycleQueue(long maxSize) {
        super(maxSize);
    }

    @Override
    public final void onEntryEvicted(Object key, Object value) {
        PooledKey pooledKey = (PooledKey) key;
        ArrayDeque pool = PooledKey.POOL;
        // The pool is a static ArrayDeque, which is not thread-safe, so every offer goes through
        // its monitor.
        synchronized (pool) {
            pool.offer(pooledKey);
        }
    }
}
