/*
 * Saved view state that appends one string after the base state and reads it back in the same
 * order. text may be null, since writeString and readString carry null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableTextState extends SavedStateBase {
    public static final Parcelable.Creator<ParcelableTextState> CREATOR = (Parcelable.Creator<ParcelableTextState>) (Parcelable.Creator) (new SavedStateCreators((byte) 9));
    public String text;


    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.text);
    }

    public ParcelableTextState(Parcel src) {
        super(src, 0);
        this.text = src.readString();
    }

    public ParcelableTextState() {
    }
}
