package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the background threads of an image executor: each runs on a {@link ThreadTask} of kind 1,
 * named after the executor and numbered in creation order.
 */
public final class ExecutorThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean strictNetwork;
    public int threadNum;

    public ExecutorThreadFactory(String name, boolean strictNetwork) {
        this.name = name;
        this.strictNetwork = strictNetwork;
    }

    @Override
    public synchronized Thread newThread(Runnable runnable) {
        ThreadTask thread = new ThreadTask(this, runnable, "glide-" + name + "-thread-" + threadNum);
        threadNum++;
        return thread;
    }
}
