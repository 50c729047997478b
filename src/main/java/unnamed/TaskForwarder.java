/*
 * Bridges result callbacks to a task. onResult passes the result's status, with no value, to
 * ByteUtils.completeTask for source. onComplete notifies listener.
 */
package unnamed;

public final class TaskForwarder extends TaskResultCallback
{

	public final TaskCompletionSource source;
	public final CompletionListener listener;

	public TaskForwarder(TaskCompletionSource source, CompletionListener listener)
	{
		this.source = source;
		this.listener = listener;
	}

	@Override
	public final void onResult(Continuable result)
	{
		ByteUtils.completeTask(result.status, null, source);
	}

	@Override
	public final void onComplete()
	{
		listener.onCompleted();
	}

}
