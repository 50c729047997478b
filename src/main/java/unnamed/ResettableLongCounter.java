package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds a long value that can be reset to zero.
 */
public final class ResettableLongCounter extends LockPair {
    /**
     * Starts at Integer.MAX_VALUE, not zero; only release sets it to zero.
     */
    public final AtomicLong lastTimestamp = new AtomicLong(Integer.MAX_VALUE);

    public static final ByteTag DEFAULTS = new ByteTag((byte) 0);

    @Override
    public final void release() {
        lastTimestamp.set(0);
    }
}
