package unnamed;

import android.os.StrictMode;

/** The priority and StrictMode policy a worker thread gets before its task runs (ActionRunnable 17). */
public final class ThreadConfig {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public ThreadConfig(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
