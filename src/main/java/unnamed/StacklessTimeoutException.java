package unnamed;

import java.util.concurrent.TimeoutException;

/**
 * TimeoutException that does not record a stack trace.
 */
public final class StacklessTimeoutException extends TimeoutException {
	public StacklessTimeoutException(String string) {
		super(string);
	}

	/**
	 * No stack is captured, so creating this exception is cheap and getStackTrace returns an empty
	 * array.
	 */
	@Override
	public final synchronized Throwable fillInStackTrace() {
		setStackTrace(new StackTraceElement[0]);
		return this;
	}
}
