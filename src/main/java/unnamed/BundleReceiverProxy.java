/*
 * Forwards a Bundle to a remote IBundleReceiver over Binder: deliverResult writes it into a fresh
 * parcel and sends it as transaction code 1.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class BundleReceiverProxy extends ParcelWriter implements ResultCallback4 {
    public BundleReceiverProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.api.internal.IBundleReceiver", (byte) 7);
    }

    @Override
    public final void deliverResult(final Bundle bundle) {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeParcelable(parcel, bundle);
        transact(parcel, 1);
    }
}
