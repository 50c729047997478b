package unnamed;

import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

/**
 * Told when a connection to a Play services API fails.
 */
public interface ConnectionFailedListener extends OnConnectionFailedListener {
}
