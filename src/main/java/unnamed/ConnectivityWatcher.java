package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity state for a DispatchReceiver of type 3: the last known state and the listener told
 * when the connection comes back.
 */
public final class ConnectivityWatcher {
    public final ConnectivityListener listener;
    public boolean connected;

    public ConnectivityWatcher(Context context, ConnectivityListener listener) {
        this.listener = listener;
        this.connected = isConnected(context);
    }

    /** True while the active network is connected or connecting; true also when it can't be read. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnectedOrConnecting();
        } catch (RuntimeException e) {
            return true;
        }
    }
}
