/*
 * Passes an IBinder, a string and a byte unchanged to the ParcelWriter constructor.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy extends ParcelWriter implements RemoteService {
    public BinderProxy(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }
}
