/*
 * Completes a future with the resolved value of another future.
 */
package unnamed;

public final class FutureCompletion implements Runnable
{
	public final BaseFuture future;
	public final ComputableFuture result;

	public FutureCompletion(BaseFuture future, ComputableFuture result)
	{
		this.future = future;
		this.result = result;
	}

	@Override
	public void run()
	{
		final BaseFuture future = this.future;
		// Only acts while the future still holds this object as its pending value. The
		// compare-and-set keeps a completion from another thread from being overwritten.
		if (future.value != this)
		{
			return;
		}
		Object value;
		value = BaseFuture.resolveValue(result);
		if (!BaseFuture.ATOMIC_HELPER.compareAndSetValue(future, this, value))
		{
			return;
		}
		BaseFuture.complete(future, false);
	}
}
