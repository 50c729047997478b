package unnamed;

import android.util.Log;

/**
 * Static reporting calls of the app and its bundled code. Each writes the message to the log and
 * returns; the caller decides what follows (return a default, throw).
 */
public final class Logger2 {
    private static final String TAG = "Navigator";

    private Logger2() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void report(String message) {
        Log.e(TAG, message);
    }

    public static void reportError(String message) {
        Log.e(TAG, message);
    }

    public static void reportFailure(String message) {
        Log.e(TAG, message);
    }

    public static void reportIndexError(String message) {
        Log.e(TAG, "index out of bounds: " + message);
    }

    public static void reportStateError(String message) {
        Log.e(TAG, "illegal state: " + message);
    }

    /** Logs prefix + subject + suffix as an illegal state. */
    public static void reportStateErrorFor(Object subject, String suffix, String prefix) {
        reportStateError(prefix + subject + suffix);
    }

    public static void reportArgumentError(String message) {
        Log.e(TAG, "illegal argument: " + message);
    }

    public static void reportImmutable() {
        Log.e(TAG, "unsupported operation: the object is immutable");
    }

    public static void nullArgument(String name) {
        Log.e(TAG, "null argument: " + name);
    }

    public static void fail() {
        Log.e(TAG, "illegal state");
    }

    public static void fail(String message) {
        reportStateError(message);
    }

    public static void failState(String message) {
        reportStateError(message);
    }

    public static void failArgument(String message) {
        reportArgumentError(message);
    }

    /** Logs message followed by the value. */
    public static void failValue(Object value, String message) {
        reportArgumentError(message + value);
    }

    public static void logException(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
