package unnamed;

import java.util.ArrayDeque;

/** Cache key of a model at a size; evicted keys go back to POOL for reuse. */
public final class PooledKey {
    public static final ArrayDeque POOL = new ArrayDeque(0);
}
