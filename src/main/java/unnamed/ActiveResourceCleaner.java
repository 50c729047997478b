package unnamed;

import java.lang.ref.ReferenceQueue;

/**
 * Active resources held through weak references: each collected one comes out of queue and is
 * dropped by cleanup (UiRunnable kind 2 runs the loop on its own thread).
 */
public abstract class ActiveResourceCleaner {
    public final ReferenceQueue queue = new ReferenceQueue();

    public abstract void cleanup(TrackedReference reference);
}
