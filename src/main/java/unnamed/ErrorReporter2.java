package unnamed;

/**
 * Reporting calls for failures met inside the bundled code: each logs through Logger2 and returns.
 */
public final class ErrorReporter2 {

    private ErrorReporter2() {
    }

    public static void fail() {
        Logger2.fail();
    }

    public static void report() {
        Logger2.fail();
    }

    public static void report(Throwable error) {
        Logger2.logException("unexpected exception", error);
    }

    /** Logs the parts joined in order. */
    public static void report(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        Logger2.error(sb.toString());
    }

    public static void reportError(Throwable error) {
        Logger2.logException("error", error);
    }

    public static void rethrow(Throwable error) {
        Logger2.logException("exception not rethrown", error);
    }

    /** Logs the message parts after the capacity hint (the joined text's expected length). */
    public static void reportRangeError(int capacity, String message, int first, String separator, int second) {
        Logger2.reportIndexError(new StringBuilder(capacity).append(message).append(first).append(separator).append(second).toString());
    }
}
