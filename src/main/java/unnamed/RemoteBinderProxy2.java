/*
 * Adds nothing to RemoteProxyBase and passes the binder, descriptor and kind straight to it.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderProxy2 extends RemoteProxyBase {
    public RemoteBinderProxy2(IBinder binder, String descriptor, byte kind) {
        super(binder, descriptor, kind);
    }
}
