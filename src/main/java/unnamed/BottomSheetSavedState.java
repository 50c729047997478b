/*
 * Saves and restores five bottom sheet settings through a Parcel. The behavior constructor
 * captures them, writeToParcel writes them after the superclass state, and the Parcel constructor
 * reads them back in the same order. Booleans travel as ints, 1 for true and 0 for false.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetSavedState extends BaseParcelableState {

    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new SavedStateCreator((byte) 1);
    public final int expandedOffset;
    public final boolean fitToContents;
    public final boolean hideable;
    public final int peekHeight;
    public final boolean skipCollapsed;

    public BottomSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Reads must mirror writeToParcel field for field; if two are swapped, one setting loads
        // into another.
        this.peekHeight = parcel.readInt();
        this.expandedOffset = parcel.readInt();
        // Any stored value other than 1 reads as false.
        this.hideable = parcel.readInt() == 1;
        this.skipCollapsed = parcel.readInt() == 1;
        this.fitToContents = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.peekHeight);
        parcel.writeInt(this.expandedOffset);
        parcel.writeInt(this.hideable ? 1 : 0);
        parcel.writeInt(this.skipCollapsed ? 1 : 0);
        parcel.writeInt(this.fitToContents ? 1 : 0);
    }

    public BottomSheetSavedState(BottomSheetBehavior bottomSheetBehavior) {
        // Starts from the empty saved state, so no superclass view state is carried.
        super(AbsSavedState.EMPTY_STATE);
        this.peekHeight = bottomSheetBehavior.N;
        this.expandedOffset = bottomSheetBehavior.e;
        this.hideable = bottomSheetBehavior.b;
        this.skipCollapsed = bottomSheetBehavior.I;
        this.fitToContents = bottomSheetBehavior.J;
    }
}
