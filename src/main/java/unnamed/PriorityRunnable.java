/*
 * Wraps a task so it runs under a thread setup chosen by a priority code: background priority,
 * logged exceptions, a plain run, or default priority.
 */
package unnamed;

import android.os.Process;

public final class PriorityRunnable implements Runnable
{


	public final Runnable task;
	// Selects how the task is run
	public final byte priority;

	public PriorityRunnable(Runnable task, byte priority)
	{
		this.priority = priority;
		this.task = task;
	}

	@Override public final void run()
	{
		switch(priority)
		{
			// Lowers the calling thread's priority before running, and the setting stays on that
			// thread afterwards.
			case 0: Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				task.run();
				break;
			case 1:
				// Exceptions thrown by the task are logged and swallowed, while Errors still
				// propagate.
				try
				 {
					task.run();
				}
				catch(Exception e) { Logs.error("Executor", "Background execution failure.", e); }
				break;
			case 2: task.run(); break;
			case 3: task.run(); break;
			default: Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
				task.run();
				break;
		}
	}

	@Override public String toString()
	{
		switch(priority)
		{
			case 2: return task.toString();
			case 3: return task.toString();
		}
		return super.toString();
	}

}
