package unnamed;

import java.util.NoSuchElementException;

/** The outlined throws its callers share: each member throws the exception its callers expect at that point. */
public final class FactoryLog {
    private FactoryLog() {
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    /** A when/switch reached a branch its value can't take. */
    public static void unexpectedBranch() {
        throw new IllegalStateException("Unexpected branch");
    }

    public static void unreachable() {
        throw new AssertionError();
    }

    /** An IOException from writing to a string, which can't happen. */
    public static void report(Throwable e) {
        throw new AssertionError(e);
    }

    public static void error(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void log(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void fail(String message) {
        throw new UnsupportedOperationException(message);
    }
}
