package unnamed;

import com.google.android.gms.common.ConnectionResult;

/**
 * A connection to a Play services API: it connects again with its own settings, and hands
 * failures to failureListener.
 */
public abstract class ApiConnection {
    public ConnectionFailedListener failureListener;

    public abstract void connect(Object accountAccessor, Object settings);

    public abstract Object getSettings();

    /** Without a failureListener the failure is dropped. */
    public void handleConnectionFailure(ConnectionResult result) {
        if (failureListener != null) {
            failureListener.onConnectionFailed(result);
        }
    }
}
