/*
 * Passes the binder, interface descriptor and kind to ParcelWriter and adds no members of its own.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderProxy extends ParcelWriter implements BinderCallbacks {

    public RemoteBinderProxy(IBinder binder, String descriptor, byte kind) {
        super(binder, descriptor, kind);
    }
}
