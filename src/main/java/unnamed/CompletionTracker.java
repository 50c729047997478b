/*
 * Holds the children to await and a volatile not-completed count that starts at children.length
 * and is changed atomically through the static updater.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CompletionTracker {
    private volatile int notCompletedCount$volatile;
    /**
     * The string must match the volatile field's name exactly, or newUpdater throws when the class
     * is initialized.
     */
    public static final AtomicIntegerFieldUpdater notCompletedCountUpdater =
            AtomicIntegerFieldUpdater.newUpdater(CompletionTracker.class, "notCompletedCount$volatile");

    public final AwaitableChild[] children;

    public CompletionTracker(AwaitableChild[] children) {
        this.children = children;
        notCompletedCount$volatile = children.length;
    }
}
