/*
 * Remote binder proxy whose binder, descriptor and kind byte go unchanged to RemoteProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class TertiaryServiceProxy extends RemoteProxyBase {

    public TertiaryServiceProxy(IBinder remote, String interfaceDescriptor, byte kind) {
        super(remote, interfaceDescriptor, kind);
    }
}
