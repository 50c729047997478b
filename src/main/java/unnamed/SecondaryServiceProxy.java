/*
 * Remote binder proxy that passes its binder, descriptor and kind byte to RemoteProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class SecondaryServiceProxy extends RemoteProxyBase {

    public SecondaryServiceProxy(IBinder remote, String interfaceDescriptor, byte kind) {
        super(remote, interfaceDescriptor, kind);
    }

}
