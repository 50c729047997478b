package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Runs its tasks on another dispatcher with at most parallelism of them at once. Each worker is a
 * TypedRunnable of kind 19 that takes tasks from the queue until it is empty.
 */
public final class LimitedTaskQueue extends CoroutineDispatcher {
    public final CoroutineDispatcher dispatcher;
    public final int parallelism;
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public final Object lock = new Object();
    public int runningWorkers;

    public LimitedTaskQueue(CoroutineDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    /**
     * The next task, or null after giving up the caller's worker slot when none is left.
     */
    public final Runnable poll() {
        while (true) {
            Runnable task = queue.poll();
            if (task != null) {
                return task;
            }
            synchronized (lock) {
                runningWorkers--;
                // A task added after the poll above keeps the worker.
                if (queue.isEmpty()) {
                    return null;
                }
                runningWorkers++;
            }
        }
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
        synchronized (lock) {
            if (runningWorkers >= parallelism) {
                return;
            }
            runningWorkers++;
        }
        Runnable task = poll();
        if (task != null) {
            dispatcher.dispatch(this, new TypedRunnable((byte) 19, this, task, false));
        }
    }
}
