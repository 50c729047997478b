/*
 * A Binder stub for the IRegisterCallback interface. On transaction code 1 it reads an optional
 * Status, a string and an optional ExtraData from the parcel, then passes them with the stored
 * TaskSource to ByteUtils.handleResult. Any other code returns false.
 */
package unnamed;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class RegisterCallbackStub extends Binder implements IInterface {
   public final TaskSource callback;

   public RegisterCallbackStub(CallbackOwner owner, TaskSource callback) {
      this.callback = callback;
      // owner is not kept; attachInterface registers this object under the descriptor, so a
      // same-process queryLocalInterface returns it directly.
      this.attachInterface(this, "com.google.android.gms.cloudmessaging.internal.IRegisterCallback");
   }

   public final IBinder asBinder() {
      return this;
   }

   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Codes above 0xFFFFFF, the last user transaction code, go to Binder's own handling first;
      // user codes must carry the matching interface token, or enforceInterface throws
      // SecurityException.
      if(code > 16777215) {
         if(super.onTransact(code, data, reply, flags)) {
            return true;
         }
      } else {
         data.enforceInterface(this.getInterfaceDescriptor());
      }

      if(code == 1) {
         int version = ParcelVersion.VERSION;
         Parcelable.Creator<Status> statusCreator = Status.CREATOR;
         Status status;
         // Each optional parcelable is preceded by an int flag, and 0 means it is absent and
         // nothing more is read for it.
         if(data.readInt() == 0) {
            status = null;
         } else {
            status = statusCreator.createFromParcel(data);
         }

         String value = data.readString();
         Parcelable.Creator<ExtraData> extraCreator = ExtraData.CREATOR;
         ExtraData extra;
         if(data.readInt() != 0) {
            extra = extraCreator.createFromParcel(data);
         } else {
            extra = null;
         }

         int remaining = data.dataAvail();
         // Bytes left after the three fields fail the call with BadParcelableException, so the
         // sender's layout must match exactly.
         if(remaining > 0) {
            // The capacity is the digit count plus the 45-character prefix; for example, 7 unread
            // bytes gives 46.
            StringBuilder builder = new StringBuilder(String.valueOf(remaining).length() + 45);
            String message = MessageFormatter2.format(remaining, "Parcel data not fully consumed, unread size: ", builder);
            throw new BadParcelableException(message);
         }

         ByteUtils.handleResult(status, value, this.callback);
         return true;
      } else {
         // Unknown codes, including high codes that Binder did not handle, report false.
         return false;
      }
   }
}
