/*
 * Holds the static service descriptor and client builder for the authentication service; the
 * constructor only forwards its arguments to AuthServiceBase, and both statics are built once when
 * the class loads.
 */
package unnamed;

import android.content.Context;

public final class AuthServiceClient extends AuthServiceBase {

    public static final ServiceHelper API;

    public static final ClientBuilder CLIENT;

    public AuthServiceClient(Context context, ServiceHelper api, ClientSettings settings, ConnectionSettings connectionSettings) {
        super(context, api, settings, connectionSettings);
    }

    static {
        ApiClientFactory factory = new ApiClientFactory((byte)12);
        ApiProcessor processor = new ApiProcessor((byte)10);
        API = new ServiceHelper("GoogleAuthService.API", processor, factory);
        String[] names = new String[]{"GoogleAuthServiceClient"};
        CLIENT = new ClientBuilder(names, "Auth");
    }
}
