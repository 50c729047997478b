// Stand-in for play-services-analytics (not served on Maven Central): only the members the app calls.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Uncaught-exception handler that sends an exception hit through the tracker, then hands the
 * exception on to the handler it replaced.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler originalHandler;
    private ExceptionParser exceptionParser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler, Context context) {
        this.tracker = tracker;
        this.originalHandler = originalHandler;
    }

    public void setExceptionParser(ExceptionParser parser) {
        exceptionParser = parser;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String description = exceptionParser != null ? exceptionParser.getDescription(t.getName(), e) : e.toString();
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "exception");
        hit.put("&exd", description);
        hit.put("&exf", "1");
        tracker.send(hit);
        if (originalHandler != null)
            originalHandler.uncaughtException(t, e);
    }
}
