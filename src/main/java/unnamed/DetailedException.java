/*
 * Checked exception with a message and cause whose fillInStackTrace does nothing, so no stack
 * trace is recorded.
 */
package unnamed;

public final class DetailedException extends Exception {
    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }

    public DetailedException(String str, Throwable th) {
        super(str, th);
    }
}
