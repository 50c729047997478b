package unnamed;

/**
 * Tries a request again up to maxNumRetries times, each time waiting longer by backoffMultiplier.
 */
public final class RetryPolicyImpl implements RetryPolicy {
    public int currentTimeoutMs;
    public int currentRetryCount;
    public final int maxNumRetries;
    public final float backoffMultiplier;

    public RetryPolicyImpl(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }
}
