/*
 * Filters log calls by a minimum priority: level holds an android.util.Log priority constant, and
 * each method passes its message on only when level is at or below that method's priority. The
 * shared instance from getInstance is created lazily at DEBUG level, so debug, info, warning and
 * error messages all pass.
 */
package unnamed;

import android.util.Log;

/**
 * Forwards messages to {@link Log} only when they are at or above the configured level.
 */
public final class WorkLogger {
    public final byte level;
    public static volatile WorkLogger instance;
    public static final Object lock = new Object();

    public WorkLogger(int level) {
        // The int is cast to byte; the Log priority constants fit in that range.
        this.level = (byte) level;
    }

    public void debug(String tag, String message) {
        if (level <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public void debugThrowable(String tag, String message, Throwable throwable) {
        if (level <= Log.DEBUG) {
            Log.d(tag, message, throwable);
        }
    }

    public void error(String tag, String message) {
        if (level <= Log.ERROR) {
            Log.e(tag, message);
        }
    }

    public void errorThrowable(String tag, String message, Throwable throwable) {
        if (level <= Log.ERROR) {
            Log.e(tag, message, throwable);
        }
    }

    public void info(String tag, String message) {
        if (level <= Log.INFO) {
            Log.i(tag, message);
        }
    }

    public void warning(String tag, String message) {
        if (level <= Log.WARN) {
            Log.w(tag, message);
        }
    }

    public void warningException(String tag, String message, Exception exception) {
        if (level <= Log.WARN) {
            Log.w(tag, message, exception);
        }
    }

    public static WorkLogger getInstance() {
        // The lock is taken on every call, so concurrent first calls still create a single
        // instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new WorkLogger(Log.DEBUG);
            }
            return instance;
        }
    }

    /**
     * Prefixes the tag with "WM-", keeping at most 20 characters of the given suffix.
     *
     * @param tagSuffix The class name.
     *
     * @return The log tag name.
     */
    public static String makeLogTag(String tagSuffix) {
        int length = tagSuffix.length();
        StringBuilder s = new StringBuilder(23);
        // For example, the 22-character suffix ExampleWorkerClassName keeps its first 20
        // characters, giving WM-ExampleWorkerClassNa, 23 characters, which is the builder's
        // initial capacity.
        s.append("WM-").append(length >= 20 ?
              tagSuffix.substring(0, 20) : tagSuffix);
        return s.toString();
    }
}
