package unnamed;

import com.google.android.datatransport.runtime.firebase.transport.StorageMetrics;

/**
 * Holds the storage metrics of the event store, fixed at construction.
 */
public final class ContextHolder {
    public final StorageMetrics windowConfig;

    public ContextHolder(StorageMetrics windowConfig) {
        this.windowConfig = windowConfig;
    }
}
