/*
 * Parcelable value carrying an IntentSender, an Intent, a request code and flags. writeToParcel
 * writes them in that order, and CREATOR, a ParcelCreator built with the byte 13, supplies the
 * reading side, which must read back in the same order.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentSenderInfo implements Parcelable {
    public final IntentSender sender;
    public final Intent intent;
    public final int requestCode;
    public final int flags;

    public static final Creator<IntentSenderInfo> CREATOR = new ParcelCreator((byte) 13);

    public IntentSenderInfo(IntentSender sender, Intent intent, int requestCode, int flags) {
        this.sender = sender;
        this.intent = intent;
        this.requestCode = requestCode;
        this.flags = flags;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // getClass() makes a null parcel throw NullPointerException before anything is written.
        dest.getClass();
        // The flags parameter here is the parcel write flag set. It is separate from this.flags,
        // which is written as a plain int below.
        dest.writeParcelable(this.sender, flags);
        dest.writeParcelable(this.intent, flags);
        dest.writeInt(this.requestCode);
        dest.writeInt(this.flags);
    }
}
