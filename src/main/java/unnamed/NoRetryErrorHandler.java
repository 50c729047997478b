/*
 * Error policy that never retries: shouldRetry returns false for every throwable.
 */
package unnamed;

public final class NoRetryErrorHandler extends ErrorPolicy {
    @Override
    public final boolean shouldRetry(Throwable th) {
        return false;
    }

    public NoRetryErrorHandler(ErrorContext errorContext) {
        super(errorContext);
    }
}
