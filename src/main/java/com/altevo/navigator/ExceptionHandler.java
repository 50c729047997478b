/*
 * Catches uncaught exceptions, writes each one's full stack trace to the log, and then may pass
 * the exception on to a previously installed handler.
 */
package com.altevo.navigator;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;
	
	public ExceptionHandler(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler) {
		mDefaultUncaughtExceptionHandler = defaultUncaughtExceptionHandler; 
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter stackTrace = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stackTrace);
		ex.printStackTrace(printWriter);
		String result = stackTrace.toString();
		printWriter.close();

		Log.getInstance().err(result);
		
		// Forwarding is skipped for a null wrapped handler or for a NativeAssert or
		// NativeException, which leaves the log entry as their only trace.
		if(mDefaultUncaughtExceptionHandler != null && !(ex instanceof NativeAssert) && !(ex instanceof NativeException)) {
			mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
		}
	}
}
