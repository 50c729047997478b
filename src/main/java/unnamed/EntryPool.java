package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Keeps up to 10 released lock entries for reuse.
 */
public final class EntryPool {
    public final Queue<LockEntry> queue = new ArrayDeque<>();
    public final byte kind;

    public EntryPool(byte kind) {
        this.kind = kind;
    }

}
