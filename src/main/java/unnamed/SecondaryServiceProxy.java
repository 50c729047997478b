package unnamed;

import android.os.IBinder;

public final class SecondaryServiceProxy extends RemoteProxyBase {

    public SecondaryServiceProxy(IBinder remote, String interfaceDescriptor, byte whence3) {
        super(remote, interfaceDescriptor, whence3);
    }

}
