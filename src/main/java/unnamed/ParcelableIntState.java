/*
 * Saved view state that appends three ints after the base state. writeToParcel and the Parcel
 * constructor must keep the same order, first, second, third, or the values land in the wrong
 * fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableIntState extends SavedStateBase {
    public static final Parcelable.Creator<ParcelableIntState> CREATOR = new ParcelableCreators((byte) 4);
    public int firstValue;
    public int secondValue;
    public int thirdValue;


    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.firstValue);
        parcel.writeInt(this.secondValue);
        parcel.writeInt(this.thirdValue);
    }

    public ParcelableIntState(Parcel src) {
        // The base state is read first because writeToParcel writes it first.
        super(src, 0);
        this.firstValue = src.readInt();
        this.secondValue = src.readInt();
        this.thirdValue = src.readInt();
    }

    public ParcelableIntState() {
    }
}
