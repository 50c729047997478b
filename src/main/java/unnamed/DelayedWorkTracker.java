/*
 * Keeps the runnable scheduler and work launcher passed to the constructor and starts with an
 * empty map for runnables. TAG is the WorkManager logger tag with the library prefix added.
 */
package unnamed;

import androidx.work.Clock;
import androidx.work.Logger;
import androidx.work.RunnableScheduler;

import java.util.HashMap;

public final class DelayedWorkTracker {
    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    public final MultiTypeHolder workLauncher;

    public final HashMap runnables;

    public final RunnableScheduler runnableScheduler;

    public DelayedWorkTracker(final RunnableScheduler runnableScheduler, final MultiTypeHolder workLauncher, final Clock clock) {
        this.runnableScheduler = runnableScheduler;

        this.workLauncher = workLauncher;

        this.runnables = new HashMap<>();
    }

}
