/*
 * Binder stub shared by several callback kinds, where the kind byte set at construction picks how
 * onTransact decodes an incoming call. Codes above 16777215 (0xFFFFFF, the last user transaction
 * code) are first offered to Binder's own handling, and lower codes must carry the interface
 * token. Kind 0 decodes sign-in results in handleTransaction. Kinds 1 to 4 hand off to abstract
 * hooks that subclasses supply. Kind 5 completes a task with a status and a bundle, and any other
 * kind goes to onUnhandled.
 */
package unnamed;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbackStub extends Binder implements IInterface {
    // Selects which transaction handler this stub dispatches to
    public final byte kind;

    /**
     * Decodes kind 0's codes 3, 4, 6, 7, 8 and 9. Each case reads its parcelables and requires the
     * parcel to be fully read, then writes a no-exception reply and returns true, while any other
     * code returns false without a reply. Only code 8 acts on what it reads; the other codes are
     * read and acknowledged without further action.
     */
    public boolean handleTransaction(int i, Parcel parcel, Parcel parcel2) {
        SignInClientCallbacks callbacks;
        PostedTask task;
        switch (i) {
            case 3:
                ParcelUtils.readParcelable(parcel, ConnectionResult.CREATOR);
                ParcelUtils.readParcelable(parcel, ResolutionParcel.CREATOR);
                ParcelUtils.enforceFullyRead(parcel);
                break;
            case 4:
                ParcelUtils.readParcelable(parcel, Status.CREATOR);
                ParcelUtils.enforceFullyRead(parcel);
                break;
            case 6:
                ParcelUtils.readParcelable(parcel, Status.CREATOR);
                ParcelUtils.enforceFullyRead(parcel);
                break;
            case 7:
                ParcelUtils.readParcelable(parcel, Status.CREATOR);
                ParcelUtils.readParcelable(parcel, GoogleSignInAccount.CREATOR);
                ParcelUtils.enforceFullyRead(parcel);
                break;
            case 8:
                SignInResponseParcel response = (SignInResponseParcel) ParcelUtils.readParcelable(parcel, SignInResponseParcel.CREATOR);
                ParcelUtils.enforceFullyRead(parcel);
                // Code 8 requires this stub to be a SignInClientCallbacks; the response is posted
                // to its handler, so it is processed on that handler's thread rather than the
                // binder thread.
                callbacks = (SignInClientCallbacks) this;
                task = new PostedTask((byte) 12, callbacks, response, false);
                callbacks.handler.post(task);
                break;
            case 9:
                ParcelUtils.readParcelable(parcel, ResultParcel.CREATOR);
                ParcelUtils.enforceFullyRead(parcel);
                break;
            default:
                return false;
        }
        // Reached only by handled codes, so only they get the no-exception reply header.
        parcel2.writeNoException();
        return true;
    }

    /**
     * Default hook for kinds without a case; returns false so the call is reported as unhandled
     * unless a subclass overrides it.
     */
    public boolean onUnhandled(int i, Parcel parcel, Parcel parcel2) {
        return false;
    }

    public final IBinder asBinder() {
        return this;
    }

    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (this.kind) {
            case 0:
                // Codes above the user range are system transactions such as interface queries, so
                // Binder's own handler gets them first; if it declines, the code still reaches
                // this kind's handler.
                if (i > 16777215) {
                    if (super.onTransact(i, parcel, parcel2, i2)) {
                        return true;
                    }
                } else {
                    // User codes must begin with the interface token the caller wrote, otherwise
                    // enforceInterface throws.
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                return handleTransaction(i, parcel, parcel2);
            case 1:
                if (i > 16777215) {
                    if (super.onTransact(i, parcel, parcel2, i2)) {
                        return true;
                    }
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                return onHandle(i, parcel, parcel2);
            case 2:
                boolean z = false;
                if (i > 16777215) {
                    z = super.onTransact(i, parcel, parcel2, i2);
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                // onRetrieve, like kind 3's onQuery, gets only the request parcel and the code, so
                // it cannot write a reply; a false result falls through to return false.
                if (z || onRetrieve(parcel, i)) {
                    return true;
                }
                break;
            case 3:
                if (i > 16777215) {
                    if (super.onTransact(i, parcel, parcel2, i2)) {
                        return true;
                    }
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                return onQuery(parcel, i);
            case 4:
                boolean z2;
                if (i > 16777215) {
                    z2 = super.onTransact(i, parcel, parcel2, i2);
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                    z2 = false;
                }
                if (z2) {
                    return true;
                }
                // onNotify gets no reply parcel, and the case then breaks to return false whatever
                // the hook did.
                onNotify(parcel, i);
                break;
            case 5: {
                if (i > 16777215) {
                    if (super.onTransact(i, parcel, parcel2, i2)) {
                        return true;
                    }
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                StatusBundleCallback callback = (StatusBundleCallback) this;
                // Kind 5 must be a StatusBundleCallback and accepts only code 2, which carries a
                // Status and then a Bundle, each preceded by an int flag where 0 means null.
                if (i != 2) {
                    return false;
                }
                Parcelable.Creator<Status> statusCreator = Status.CREATOR;
                int marker = ParcelHelpers.marker;
                Status status = (Status) (parcel.readInt() == 0 ? null
                        : (Parcelable) statusCreator.createFromParcel(parcel));
                Parcelable.Creator<Bundle> bundleCreator = Bundle.CREATOR;
                Bundle bundle = (Bundle) (parcel.readInt() != 0 ? (Parcelable) bundleCreator.createFromParcel(parcel)
                        : null);
                int dataAvail = parcel.dataAvail();
                // Leftover bytes are rejected with BadParcelableException reporting how many
                // remain; for example, 8 unread bytes give an unread size of 8.
                if (dataAvail > 0) {
                    throw new BadParcelableException(StringHelper.withNumber(dataAvail,
                            "Parcel data not fully consumed, unread size: "));
                }
                PlayLogger primaryLogger = CallbackLoggers.primaryLogger;
                boolean success = status.isSuccess();
                ResultSource source = callback.resultSource;
                // A successful status sets the bundle as the task result, otherwise the status is
                // turned into an exception; if the task was already complete, the set call returns
                // false and only a warning is logged.
                if (success ? !source.task.trySetResult(bundle) : !source.trySetException(StatusExceptions.fromStatus(status))) {
                    CallbackLoggers.logger.warn("The task is already complete.");
                }
                return true;
            }
            default:
                if (i > 16777215) {
                    if (super.onTransact(i, parcel, parcel2, i2)) {
                        return true;
                    }
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                return onUnhandled(i, parcel, parcel2);
        }
        return false;
    }

    public abstract void onNotify(Parcel parcel, int i);

    public abstract boolean onRetrieve(Parcel parcel, int i);

    public abstract boolean onHandle(int i, Parcel parcel, Parcel parcel2);

    public abstract boolean onQuery(Parcel parcel, int i);

    /**
     * Builds kind 5 and, unlike the other constructor, attaches no interface.
     */
    public SignInCallbackStub() {
        this.kind = 5;
    }

    /**
     * Every branch stores the kind and attaches this stub under the given descriptor, so
     * queryLocalInterface with that descriptor returns this stub.
     */
    public SignInCallbackStub(String str, byte b) {
        this.kind = b;
        switch (b) {
            case 1:
            case 2:
                attachInterface(this, str);
                return;
            case 3:
                attachInterface(this, str);
                return;
            case 4:
                attachInterface(this, str);
                return;
            case 6:
                attachInterface(this, str);
                return;
            default:
                attachInterface(this, str);
                return;
        }
    }
}
