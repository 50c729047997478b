/*
 * ParcelWriter built from an IBinder, a string and a byte, adding no behaviour.
 */
package unnamed;

import android.os.IBinder;

public final class BinderWrapper extends ParcelWriter {
    public BinderWrapper(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }
}
