/*
 * Parcelable response holding a version, an account accessor binder, a connection result and two
 * flags. equals compares the connection result and the accessors taken from each binder, and
 * writeToParcel writes the five fields by numbered id inside one object header.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

import java.util.Objects;

public final class ResolveAccountResponse extends SafeParcelableBase {
    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new TypedParcelableCreator((byte) 12);
    public final int versionCode;
    public final IBinder accountAccessorBinder;
    public final ConnectionResult connectionResult;
    public final boolean saveDefaultAccount;
    public final boolean fromCache;

    public ResolveAccountResponse(int versionCode, IBinder iBinder, ConnectionResult connectionResult, boolean saveDefaultAccount, boolean fromCache) {
        this.versionCode = versionCode;
        this.accountAccessorBinder = iBinder;
        this.connectionResult = connectionResult;
        this.saveDefaultAccount = saveDefaultAccount;
        this.fromCache = fromCache;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResolveAccountResponse)) {
            return false;
        }
        ResolveAccountResponse resolveAccountResponse = (ResolveAccountResponse) obj;
        // Only the connection result and the accessors are compared, so responses that differ only
        // in versionCode or the flags are equal.
        if (!this.connectionResult.equals(resolveAccountResponse.connectionResult)) {
            return false;
        }
        AccountAccessor otherAccessor = null;
        IBinder iBinder = this.accountAccessorBinder;
        AccountAccessor accessor;
        // A null binder gives a null accessor, so two responses without binders are equal once
        // their connection results match.
        if (iBinder == null) {
            accessor = null;
        } else {
            // Reading the field makes sure AccountAccessorStub is initialized first.
            int marker = AccountAccessorStub.marker;
            // queryLocalInterface returns the in-process implementation for this descriptor, and
            // otherwise the binder is wrapped in a proxy under the same descriptor.
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            accessor = localInterface instanceof AccountAccessor ? (AccountAccessor) localInterface
                    : new TypedBinderProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", (byte) 5);
        }
        IBinder iBinder2 = resolveAccountResponse.accountAccessorBinder;
        if (iBinder2 != null) {
            int marker = AccountAccessorStub.marker;
            IInterface localInterface = iBinder2.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            otherAccessor = localInterface instanceof AccountAccessor ? (AccountAccessor) localInterface
                    : new TypedBinderProxy(iBinder2, "com.google.android.gms.common.internal.IAccountAccessor", (byte) 5);
        }
        // Objects.equals treats two nulls as equal and otherwise uses the first accessor's equals.
        return Objects.equals(accessor, otherAccessor);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned header position is passed to finishObjectHeader after the last field, so
        // every field write must stay between those two calls.
        int header = SafeParcelHelper.beginObjectHeader(parcel, 20293);
        // Ids 1 to 5 follow declaration order, and the flags argument i is passed on only when
        // writing the connection result.
        SafeParcelHelper.writeInt(parcel, 1, this.versionCode);
        SafeParcelHelper.writeIBinder(parcel, 2, this.accountAccessorBinder);
        SafeParcelHelper.writeParcelable(parcel, 3, this.connectionResult, i);
        SafeParcelHelper.writeBoolean(parcel, 4, this.saveDefaultAccount);
        SafeParcelHelper.writeBoolean(parcel, 5, this.fromCache);
        SafeParcelHelper.finishObjectHeader(parcel, header);
    }
}
