/*
 * Checked exception holding an optional ErrorInfo2; only the ErrorInfo2 constructor sets it, and
 * otherwise it is null.
 */
package unnamed;

public class NavigationException extends Exception
{
	public final ErrorInfo2 cause;

	public NavigationException(ErrorInfo2 errorinfo2)
	{
		cause = errorinfo2;
	}

	public NavigationException()
	{
		cause = null;
	}

	public NavigationException(Throwable throwable)
	{
		super(throwable);
		cause = null;
	}
}
