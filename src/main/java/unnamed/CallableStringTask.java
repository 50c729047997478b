/*
 * Gets its string value by running the wrapped callable. Any exception, including a failed cast of
 * a non-string result, is reported and gives null.
 */
package unnamed;

public final class CallableStringTask extends StringValueTask
{
	public final TaskCallable callable;

	public CallableStringTask(TaskCallable callable)
	{
		super(false, null, null);
		this.callable = callable;
	}

	@Override
	public String getStringValue()
	{
		try
		{
			return (String) callable.call();
		}
		catch (final Exception e)
		{
			ErrorReporter2.report(e);
			return null;
		}
	}
}
