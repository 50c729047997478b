/*
 * Queues tasks and hands them to a delegate executor one at a time, wrapping each in a
 * CompletionRunnable before queuing it. execute adds a task under the lock and starts one only
 * when none is active. scheduleNext moves the next queued task into active and passes it to the
 * delegate.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public static final String TAG = WorkLogger.makeLogTag("SerialExecutorImpl");
    public final Executor delegate;
    public final ArrayDeque tasks;
    public final Object lock;
    public Runnable active;

    public SerialExecutor(Executor delegate) {
        this.delegate = delegate;
        this.tasks = new ArrayDeque();
        this.lock = new Object();
    }

    public final void scheduleNext() {
        Runnable runnable = (Runnable) this.tasks.poll();
        this.active = runnable;
        if (runnable != null) {
            try {
                this.delegate.execute(runnable);
            } catch (Throwable th) {
                WorkLogger.getInstance().errorThrowable(TAG, "Delegate executor failed to execute", th);
                // Clearing active after a failed hand-off lets a later execute call start the
                // queue again instead of waiting on a task that never began.
                this.active = null;
                throw th;
            }
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        synchronized (this.lock) {
            this.tasks.add(new CompletionRunnable(this, runnable, (byte) 4));
            if (this.active == null) {
                scheduleNext();
            }
        }
    }
}
