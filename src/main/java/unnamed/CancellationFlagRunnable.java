package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cancellation listener of a future whose work runs on an executor (kind 0: foreground request,
 * 1: plain work): it raises the flag the work checks before it runs.
 */
public final class CancellationFlagRunnable implements Runnable
{
	public final AtomicBoolean cancelled;
	public final int kind;

	public CancellationFlagRunnable(AtomicBoolean cancelled, int kind)
	{
		this.cancelled = cancelled;
		this.kind = kind;
	}

	@Override
	public void run()
	{
		cancelled.set(true);
	}
}
