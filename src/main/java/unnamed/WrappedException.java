/*
 * Final BaseRuntimeException subclass offering a no-arg constructor and a cause-wrapping one.
 */
package unnamed;

public final class WrappedException extends BaseRuntimeException
{
	public WrappedException() {
		super();
	}

	public WrappedException(Throwable cause) {
		super(cause);
	}

}
