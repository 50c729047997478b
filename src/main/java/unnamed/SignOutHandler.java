package unnamed;

import com.google.android.gms.common.api.Api;

/**
 * Signs a Play services client out: ActionRunnable2 kind 28 disconnects the client, naming it.
 */
public final class SignOutHandler {
    public final Api.Client client;

    public SignOutHandler(Api.Client client) {
        this.client = client;
    }
}
