/*
 * Saved view state that adds one boolean, written as the int 1 or 0 after the parent's state. The
 * parcel constructor reads it back in the same order, so both must change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedFlagState extends BaseParcelableState {
    public boolean enabled;
    public static final Parcelable.Creator<SavedFlagState> CREATOR = new ParcelableCreator((byte) 2);

    public SavedFlagState(Parcelable superState) {
        super(superState);
    }

    public SavedFlagState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        this.enabled = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.enabled ? 1 : 0);
    }
}
