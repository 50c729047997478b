/*
 * A concrete BasePendingResult bound to the given API client, adding nothing of its own.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultWrapper extends BasePendingResult {

    public PendingResultWrapper(ApiClient googleApiClient) {
        super(googleApiClient);
    }
}
