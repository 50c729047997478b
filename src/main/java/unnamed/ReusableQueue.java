/*
 * One static ConcurrentLinkedQueue shared process-wide, allowing non-blocking concurrent access.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class ReusableQueue {
    public static final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
}
