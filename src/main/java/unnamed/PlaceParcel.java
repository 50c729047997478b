/*
 * Parcelable record of a name with three integers, written as a header-framed parcel whose fields
 * carry ids 1 to 4; reading back goes through the shared typed creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlaceParcel extends ParcelableBase {
    public static final Parcelable.Creator<PlaceParcel> CREATOR = new TypedParcelableCreator((byte) 18);
    public final int count;
    public final String name;
    public final int level;
    public final int priority;

    /**
     * Arguments are name, count, priority and level, in that order, which is also the order the
     * fields are written to the parcel.
     */
    public PlaceParcel(String str, int i, int i2, int i3) {
        this.count = i;
        this.name = str;
        this.priority = i2;
        this.level = i3;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 1, this.count);
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.writeInt(parcel, 3, this.priority);
        // A level of zero or below is written as 1, so the parcel always carries a positive level
        // while the field keeps the raw value; for example, level -3 is written as 1.
        ParcelWriter.writeInt(parcel, 4, this.level > 0 ? this.level : 1);
        ParcelWriter.finishHeader(parcel, header);
    }
}
