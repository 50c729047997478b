package unnamed;

/**
 * Runs a task and reports an exception it throws to the handler's completer.
 */
public final class GuardedRunnable implements Runnable {

	public final byte mode;
	public final Runnable task;
	public final ContextHolder3 handler;

	/**
	 * Wraps a task with a guard that passes exceptions to the handler's completer.
	 *
	 * Depending on the mode, the behavior is either:
	 *
	 * - report the exception, then rethrow it (0)
	 * - report the exception and swallow it (1)
	 * - complete with null on success, report the exception on failure (any other)
	 */
	public GuardedRunnable(Runnable task, ContextHolder3 handler, byte mode) {

		this.mode = mode;
		this.task = task;
		this.handler = handler;
	}

	@Override
	public final void run() {

		byte mode = this.mode;
		ContextHolder3 handler = this.handler;
		Runnable task = this.task;

		switch (mode) {

			case 0:
				try {
					task.run();
				} catch (Exception e) {
					((CallbackHolder) handler.target).setException(e);
					// Rethrowing after the report lets the calling thread see the failure too;
					// mode 1 runs the same steps but stops after the report.
					throw e;
				}
				break;

			case 1:
				try {
					task.run();
				} catch (Exception e) {
					((CallbackHolder) handler.target).setException(e);
				}
				break;

			default:
				Completer c = (CallbackHolder) handler.target;
				try {
					task.run();
					// Reached only if the task returns normally, so one run never calls both set
					// and setException.
					c.set(null);
				} catch (Exception e) {
					c.setException(e);
				}
				break;
		}
	}
}
