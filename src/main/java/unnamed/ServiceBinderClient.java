/*
 * Constructor passes the binder, string and byte unchanged to ParcelWriter.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceBinderClient extends ParcelWriter {
    public ServiceBinderClient(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }
}
