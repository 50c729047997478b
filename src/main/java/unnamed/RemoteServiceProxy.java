package unnamed;

import android.os.IBinder;

/**
 * This adds nothing to RemoteProxyBase. It passes the binder, string and byte through unchanged.
 */
public final class RemoteServiceProxy extends RemoteProxyBase
{
    public RemoteServiceProxy(final IBinder binder, final String s, final byte b) {
        super(binder, s, b);
    }
}
