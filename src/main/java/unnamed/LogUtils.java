package unnamed;

import android.util.Log;

/** Log tags and messages of the transport runtime, and argument checks. */
public final class LogUtils {
    private LogUtils() {
    }

    /** Tags are prefixed with "TransportRuntime." and cut to the 23 characters Android allows. */
    public static String getTag(String tag) {
        String full = "TransportRuntime." + tag;
        return full.length() > 23 ? full.substring(0, 23) : full;
    }

    public static void debug(String tag, String format, Object arg) {
        String logTag = getTag(tag);
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, String.format(format, arg));
        }
    }

    public static void error(String tag, String message, Throwable error) {
        String logTag = getTag(tag);
        if (Log.isLoggable(logTag, Log.ERROR)) {
            Log.e(logTag, message, error);
        }
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be less than size (" + size + ")");
        }
        return index;
    }
}
