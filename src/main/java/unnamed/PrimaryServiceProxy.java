/*
 * Remote binder proxy implementing ServiceInterface; its constructor arguments go unchanged to
 * RemoteProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class PrimaryServiceProxy extends RemoteProxyBase implements ServiceInterface {

    public PrimaryServiceProxy(IBinder remote, String interfaceDescriptor, byte whence3) {
        super(remote, interfaceDescriptor, whence3);
    }
}
