package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Connection of a Play services client that needs a signed-in account; ActionRunnable2 (its
 * default kind) reports the missing sign-in to the listener.
 */
public final class ClientConnectionTask {
    public final GoogleApiClient.OnConnectionFailedListener listener;

    public ClientConnectionTask(GoogleApiClient.OnConnectionFailedListener listener) {
        this.listener = listener;
    }
}
