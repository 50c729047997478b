/*
 * Concrete RemoteProxyBase that passes the binder, string and kind byte unchanged to its
 * superclass.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteProxy extends RemoteProxyBase {
    public RemoteProxy(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }
}
