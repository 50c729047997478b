package com.altevo.navigator;

/**
 * Unchecked, so it can be thrown from any call path without a throws clause.
 */
public class NativeAssert extends RuntimeException
{
	/**
	 * Constructs a new {@code NativeAssert} with the current stack trace and the
	 * specified detail message.
	 *
	 * @param detailMessage
	 *            the detail message for this exception.
	 */
	public NativeAssert(String detailMessage)
	{
		super(detailMessage);
	}
}
