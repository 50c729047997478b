/*
 * Reports the result of a connection task to the owning client's callbacks. Success sends the
 * fixed ConnectionResult.s value and returns true, and failure forwards the given result.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionResultHandler extends ConnectionTask {

    public final GmsClientBase owner;

    public ConnectionResultHandler(GmsClientBase client, int code, Bundle bundle, int status) {
        super(client, code, bundle, status);
        this.owner = client;
    }

    @Override
    public final boolean reportSuccess() {
        this.owner.callbacks.onResult(ConnectionResult.s);
        return true;
    }

    @Override
    public final void reportFailure(ConnectionResult result) {
        this.owner.callbacks.onResult(result);
        System.currentTimeMillis();
    }
}
