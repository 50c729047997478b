/*
 * Runs ScheduledTask items from a blocking queue for a Scheduler, after first taking a permit from
 * scheduler.permits. Tasks are polled in a loop, each at background priority unless it asks to
 * keep the thread's starting priority. When the queue is empty the thread waits up to 30 seconds
 * on its own lock, then, holding scheduler.lock, quits if the queue is still empty. quit releases
 * the permit, wakes waiters on scheduler.lock and clears whichever scheduler slot holds this
 * thread; the quitting flag makes any later call do nothing.
 */
package unnamed;

import android.os.Process;

import java.util.Queue;
import java.util.concurrent.BlockingQueue;

/**
 * Thread that runs work items.
 */
public final class WorkerThread extends Thread {
    public final Scheduler scheduler;
    public final BlockingQueue queue;
    public final Object lock;
    /**
     * Read and set only under scheduler.lock; once set, the permit is never released again.
     */
    public boolean quitting = false;

    public WorkerThread(Scheduler owner, String str, BlockingQueue blockingQueue) {
        this.scheduler = owner;
        Tasks.checkNotNull(blockingQueue);
        lock = new Object();
        queue = blockingQueue;
        setName(str);
    }

    public final void quit() {
        final Scheduler scheduler = this.scheduler;
        synchronized (scheduler.lock) {
            if (!quitting) {
                scheduler.permits.release();
                scheduler.lock.notifyAll();
                if (this == scheduler.workerThread) {
                    scheduler.workerThread = null;
                }
                else if (this == scheduler.networkThread) {
                    scheduler.networkThread = null;
                }
                else {
                    // A thread in neither slot is logged as an error, and the permit is still
                    // released and quitting still set.
                    ConsentManager manager = (ConsentManager) scheduler.owner;
                    ConsentManager.checkInitialized(manager.log);
                    manager.log.error.log("Current scheduler thread is neither worker nor network");
                }
                quitting = true;
            }
        }
    }

    @Override
    public final void run() {
        // An interrupt is logged and the acquire is retried, so no task runs before a permit is
        // held.
        boolean bl = false;
        while (! bl) {
            try {
                scheduler.permits.acquire();

                bl = true;
            }
            catch (InterruptedException ie) {
                ConsentManager manager = (ConsentManager) scheduler.owner;
                ConsentManager.checkInitialized(manager.log);
                manager.log.warning.logException(ie, String.valueOf(getName()).concat(" was interrupted"));
            }
        }
        try {
            // Starting priority, reapplied to every task that has keepPriority set.
            int priority = Process.getThreadPriority(Process.myTid());
            while (true) {
                while (true) {
                    Queue pending = this.queue;
                    ScheduledTask queue = (ScheduledTask) pending.poll();
                    if (queue != null) {
                        // Priority is set before each task, so a background task does not lower
                        // the priority of the next task that keeps it.
                        Process.setThreadPriority(true != queue.keepPriority ? Process.THREAD_PRIORITY_BACKGROUND : priority);
                        queue.run();
                    }
                    else {
                        Object lock = this.lock;
                        Object obj2;
                        synchronized (lock) {
                            // Skips the wait if a task arrived after the poll.
                            if (pending.peek() == null) {
                                scheduler.getClass();
                                try {
                                    // An interrupt only ends the wait early; it is logged and the
                                    // quit check follows.
                                    lock.wait(30000);
                                } catch (InterruptedException ie) {
                                    ConsentManager manager = (ConsentManager) scheduler.owner;
                                    ConsentManager.checkInitialized(manager.log);
                                    manager.log.warning.logException(ie, String.valueOf(getName()).concat(" was interrupted"));
                                }
                            }
                        }
                        obj2 = scheduler.lock;
                        synchronized (obj2) {
                            // The empty test and quit run under one hold of scheduler.lock; quit
                            // takes it again, which Java monitors allow.
                            if (this.queue.peek() == null) {
                                quit();
                                return;
                            }
                        }
                    }
                }
            }
        }
        finally {
            // Also runs when a task throws and after the return above, where quitting makes it a
            // no-op.
            quit();
        }
    }
}
