/*
 * Binder client proxy that sends a request made by createRequest with transaction code 7 and reads
 * back one int.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteBooleanProxy extends ParcelWriter implements RemoteInterface {

  public RemoteBooleanProxy(IBinder iBinder, String str, byte type) {
    super(iBinder, str, type);
  }

  public final boolean isAvailable() throws RemoteException {
    Parcel request = createRequest();
    Parcel result = transact(request, 7);
    // Any nonzero int reads as true, and the reply parcel is recycled once it has been read.
    boolean res = result.readInt() != 0;
    result.recycle();
    return res;
  }
}
