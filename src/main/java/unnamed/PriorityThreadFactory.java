package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Threads get a fixed name and the highest Java priority, 10.
 */
public final class PriorityThreadFactory
implements ThreadFactory {
    public final String threadName;

    public PriorityThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Every thread from this factory shares the same name.
        Thread thread = new Thread(runnable, this.threadName);
        thread.setPriority(Thread.MAX_PRIORITY);
        return thread;
    }
}
