package unnamed;

/**
 * The backoff of a server whose uploads failed: the number of failures and when the next upload may be tried; the wait
 * doubles with each failure, from 1 minute up to 1 day.
 */
public final class BackoffState {
    public int attempts = 1;
    public long nextRetryTime = computeNextRetry();

    public long computeNextRetry() {
        long delay = Math.min(24L * 60 * 60 * 1000, 60L * 1000 << Math.min(attempts - 1, 20));
        return System.currentTimeMillis() + delay;
    }
}
