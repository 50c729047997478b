package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * Log of the HTTP requests (tag "Volley"); debug lines only when that tag is loggable at VERBOSE.
 */
public final class NetLog {
    public static final String TAG = "Volley";
    public static boolean debugEnabled = Log.isLoggable(TAG, Log.VERBOSE);

    public static void debug(String format, Object[] args) {
        Log.d(TAG, String.format(Locale.US, format, args));
    }

    public static void warn(String format, Object[] args) {
        Log.w(TAG, String.format(Locale.US, format, args));
    }
}
