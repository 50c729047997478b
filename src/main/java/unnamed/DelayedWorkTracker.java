package unnamed;

import java.util.HashMap;

public final class DelayedWorkTracker {
    public static final String TAG = LogTags.tag("DelayedWorkTracker");

    public final MultiTypeHolder workLauncher;

    public final HashMap runnables;

    public final RunnableScheduler runnableScheduler;

    public DelayedWorkTracker(final RunnableScheduler runnableScheduler, final MultiTypeHolder workLauncher, final RuntimeConfig runtimeConfig1) {
        this.runnableScheduler = runnableScheduler;

        this.workLauncher = workLauncher;

        this.runnables = new HashMap<>();
    }

}
