// Stand-in for play-services-analytics (not served on Maven Central): only the members the app calls.
package com.google.android.gms.analytics;

/** Turns an uncaught exception into the description sent with the exception hit. */
public interface ExceptionParser {
    String getDescription(String threadName, Throwable t);
}
