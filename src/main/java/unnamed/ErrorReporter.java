package unnamed;

/**
 * Reporting calls of the app and its bundled code: each logs through Logger2 and returns, and the
 * caller decides what follows (return null, throw).
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(String message) {
        Logger2.error(message);
    }

    public static void fail() {
        Logger2.fail();
    }

    /** Logs message followed by the value. */
    public static void fail(Object value, String message) {
        Logger2.failValue(value, message);
    }

    public static void nullValue(String message) {
        Logger2.nullArgument(message);
    }

    public static void reportNull(String message) {
        Logger2.nullArgument(message);
    }

    public static void throwNullPointer(String message) {
        Logger2.nullArgument(message);
    }

    public static void reportUnsupported() {
        Logger2.error("unsupported operation");
    }
}
