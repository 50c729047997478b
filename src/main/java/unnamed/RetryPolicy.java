package unnamed;

/**
 * How long a request waits for an answer, and how often it is tried again.
 */
public interface RetryPolicy {
    int getCurrentTimeout();
}
