/*
 * Runs submitted tasks one at a time, in submission order, on a delegate executor. execute wraps
 * each task in an ActionRunnable and queues it, and it starts dispatch only when no task is
 * current. scheduleNext makes the queue head current and hands it to the delegate. tasks and
 * current are shared and guarded by lock. The two modes behave alike, except that mode 1 rejects a
 * null executor or task up front.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor2 implements Executor {
    public final byte mode;
    public final Executor delegate;
    public final ArrayDeque<Runnable> tasks;
    public final Object lock;
    public Runnable current;

    public SerialExecutor2(Executor executor) {
        mode = 1;
        // Throws at construction on a null executor.
        executor.getClass();
        delegate = executor;
        tasks = new ArrayDeque();
        lock = new Object();
    }

    public SerialExecutor2(TaskExecutor executor) {
        mode = 0;
        lock = new Object();
        tasks = new ArrayDeque();
        delegate = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        switch (mode) {
            case 0:
                synchronized(this.lock) {
                    this.tasks.add(new ActionRunnable(this, runnable, (byte)1));

                    // While a task is current, further submissions only wait in the queue.
                    if (this.current == null) {
                        this.scheduleNext();
                    }
                }
                break;
            default:
                // Rejects a null task before queuing it.
                runnable.getClass();
                synchronized (this.lock) {
                    this.tasks.offer(new ActionRunnable(this, runnable, (byte) 1));
                    if (this.current == null) {
                        this.scheduleNext();
                    }
                }
        }
    }

    public void scheduleNext() {
        switch (mode) {
            case 0:
                synchronized (this.lock) {
                    // Polling an empty queue leaves current null, so the next execute starts
                    // dispatch again.
                    this.current = (Runnable) this.tasks.poll();
                    Runnable next = this.current;
                    if (next != null) {
                        ((TaskExecutor) this.delegate).execute(next);
                    }
                }
                break;
            default:
                synchronized (this.lock) {
                    Runnable next = this.current = (Runnable) this.tasks.poll();
                    if (next != null) {
                        this.delegate.execute(this.current);
                    }
                    break;
                }
        }
    }
}
