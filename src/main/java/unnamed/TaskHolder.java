/*
 * Groups a handler with the executor for its work; result and pending start null and are public,
 * so they can be set after construction.
 */
package unnamed;

import java.util.concurrent.Executor;

	public final class TaskHolder {
		public TaskHolder(MultiActionHandler ball, Executor arm) {
			// throws on a null executor
			arm.getClass();
			source = ball;
			executor = arm;
		}
		public final MultiActionHandler source;
		public final Executor executor;
		public DispatchAdapter2 result;
		public PendingWork pending;
	}
