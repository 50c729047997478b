/*
 * Logs the full stack trace of each uncaught exception and then lets the Google Analytics
 * ExceptionReporter base class handle it.
 */
package com.altevo.navigator.analytics;

import android.content.Context;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.Tracker;
import com.altevo.navigator.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class GAExceptionReporter extends ExceptionReporter {

	public GAExceptionReporter(Tracker tracker,
			Thread.UncaughtExceptionHandler originalHandler, Context context) {
		super(tracker, originalHandler, context);
		
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		StringWriter stackTrace = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stackTrace);
		e.printStackTrace(printWriter);
		String result = stackTrace.toString();
		printWriter.close();

		Log.getInstance().err(result);		
		

		
        // Logging comes first so the trace is written before the base class reports the exception
        // and hands it to the original handler.
        super.uncaughtException(t, e);
	}

}
