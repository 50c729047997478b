/*
 * Saves one checked flag with a view's state, written as a single byte after the superclass data.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

// view saved state with a single boolean flag
public final class SavedState extends View.BaseSavedState {
    public boolean checked;
    public static final Creator<SavedState> CREATOR = new TypedParcelCreator((byte) 3);

    public SavedState(Parcelable c) {
        super(c);
    }

    public SavedState(Parcel p) {
        super(p);
        // Reads the byte from the same place writeToParcel puts it; any nonzero value means
        // checked.
        checked = p.readByte() != 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeByte((byte)(checked ? 1 : 0));
    }
}
