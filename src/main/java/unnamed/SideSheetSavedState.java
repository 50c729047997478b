/*
 * Carries one int of side sheet state through a Parcel, written after the superclass data and read
 * back in the same position; CREATOR rebuilds instances through a shared creator with a selector
 * byte.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSavedState extends BaseParcelableState {
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new ParcelableCreator((byte) 10);
    public final int sideSheetState;

    public SideSheetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // Read after the superclass so the order matches writeToParcel.
        sideSheetState = source.readInt();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(sideSheetState);
    }

    public SideSheetSavedState(SideSheetBehavior<?> sideSheetBehavior) {
        super(AbsSavedState.EMPTY_STATE);
        sideSheetState = sideSheetBehavior.h;
    }
}
