package unnamed;

import android.util.Log;

/**
 * One HTTP GET request: its address, the stored answer it may be validated against, the retry policy and where errors go.
 * Subclasses parse and deliver the answer.
 */
public abstract class QueuedRequest {
    public final String url;
    public final RequestErrorListener errorListener;
    public RetryPolicyImpl retryPolicy = new RetryPolicyImpl(2500, 1, 1.0f);
    public CachedResponse cacheEntry;
    public boolean retryServerErrors;
    public boolean retryConnectionErrors = true;
    public boolean canceled;
    public boolean delivered;

    public QueuedRequest(String url, RequestErrorListener errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    public CachedResponse getCacheEntry() {
        return cacheEntry;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public String getUrl() {
        return url;
    }

    public boolean shouldRetryServerErrors() {
        return retryServerErrors;
    }

    public boolean shouldRetryConnectionErrors() {
        return retryConnectionErrors;
    }

    public int getTimeoutMs() {
        return retryPolicy.getCurrentTimeout();
    }

    public void addMarker(String tag) {
        if (NetLog.debugEnabled) {
            NetLog.debug("%s: %s", new Object[]{tag, url});
        }
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    /**
     * An answer was handed on for delivery.
     */
    public synchronized void markDelivered() {
        delivered = true;
    }

    public void finish(String tag) {
        addMarker(tag);
    }

    public abstract void deliverResponse(Object response);

    public void deliverError(NavigationException error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        } else {
            Log.w(NetLog.TAG, "Request failed: " + url, error);
        }
    }

    @Override
    public String toString() {
        return (isCanceled() ? "[X] " : "[ ] ") + url;
    }
}
