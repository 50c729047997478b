package unnamed;

import android.util.Log;

/**
 * The measurement service's log: one channel per level, each written to the Android log under the
 * tag "FA" as the message followed by its arguments.
 */
public final class MeasurementLog {

    public static final class Channel {
        public final int priority;

        public Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void log(Object arg, String message) {
            log(message + ": " + arg);
        }

        public void log(Object arg1, Object arg2, String message) {
            log(message + ": " + arg1 + ", " + arg2);
        }
    }

    public final Channel error = new Channel(Log.ERROR);
    public final Channel warning = new Channel(Log.WARN);
    public final Channel info = new Channel(Log.INFO);
    public final Channel verbose = new Channel(Log.VERBOSE);
}
