/*
 * Passes the binder, string and byte unchanged to the ParcelWriter constructor.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy2 extends ParcelWriter implements RemoteInterface {
    public BinderProxy2(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }
}
