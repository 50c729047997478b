/*
 * Executor that passes submitted tasks to a delegate through a queue and one shared worker
 * runnable, with the queue's lock guarding the queue, runState and runCount. execute submits the
 * worker only when runState is neither 3 nor 4. runCount tells execute whether the worker advanced
 * while it was being submitted.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

public final class SequentialExecutor implements Executor {
	public static final Logger logger = Logger.getLogger(SequentialExecutor.class.getName());
	public final ArrayDeque queue = new ArrayDeque();
	public int runState = 1;
	public long runCount = 0;
	public final CompletionRunnable workerRunnable = new CompletionRunnable(this, (byte) 2);
	public final Executor delegate;

	public SequentialExecutor(Executor executor) {
		Checks.checkNotNull(executor);
		this.delegate = executor;
	}

	@Override
	public final void execute(Runnable runnable) {
		Checks.checkNotNull(runnable);
		long j;
		PriorityRunnable priorityRunnable;
		synchronized (this.queue) {
			int i = this.runState;
			// In state 3 or 4 the task is queued unwrapped and no new worker is submitted.
			if (i == 4 || i == 3) {
				this.queue.add(runnable);
				return;
			}
			j = this.runCount;
			priorityRunnable = new PriorityRunnable(runnable, (byte) 2);
			this.queue.add(priorityRunnable);
			this.runState = 2;
		}
		try {
			this.delegate.execute(this.workerRunnable);
		} catch (Error | RuntimeException e) {
			synchronized (this.queue) {
				int i2 = this.runState;
				// The wrapped task is withdrawn if still queued. A RejectedExecutionException is
				// swallowed only when the task could not be withdrawn, and every other throwable
				// is rethrown.
				boolean removeLastOccurrence = (i2 == 1 || i2 == 2) && this.queue.removeLastOccurrence(priorityRunnable);
				if (!(e instanceof RejectedExecutionException) || removeLastOccurrence) {
					throw e;
				}
				return;
			}
		}
		if (this.runState == 2) {
			synchronized (this.queue) {
				// Moves to state 3 only if runCount is unchanged since submission and no other
				// state was set meanwhile.
				if (this.runCount == j && this.runState == 2) {
					this.runState = 3;
				}
			}
		}
	}

	@Override
	public final String toString() {
		String str = "SequentialExecutor@" + System.identityHashCode(this);
		String valueOf = String.valueOf(this.delegate);
		StringBuilder sb = new StringBuilder(valueOf.length() + 1 + str.length());
		sb.append(str);
		sb.append("{");
		sb.append(valueOf);
		sb.append("}");
		return sb.toString();
	}
}
