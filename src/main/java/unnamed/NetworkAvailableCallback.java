/*
 * Network callback that asks for the server connection to be retried each time the system reports
 * a network as available.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.altevo.navigator.otis.Otis;

public final class NetworkAvailableCallback extends ConnectivityManager.NetworkCallback {
    @Override
    public final void onAvailable(Network network) {
        Otis.retryConnectServer();
    }
}
