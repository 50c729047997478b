/*
 * Set of strings that survives parceling: the base state is written first, then the element count,
 * then the strings as an array. The parcel constructor reads them back in the same order, so
 * writer and reader must change together. Duplicate strings collapse into one element.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.HashSet;

public final class ParcelableStringSet extends SavedStateBase {
    /**
     * {@link Parcelable.Creator} that instantiates {@link ParcelableStringSet} objects
     */
    public static final Parcelable.Creator<ParcelableStringSet> CREATOR =
            new TaggedCreator((byte) 23);
    /**
     * Internal object data
     */
    public HashSet strings;

    /**
     * Constructs {@link ParcelableStringSet} from parcel
     *
     * @param in parcel
     */
    public ParcelableStringSet(Parcel in) {
        // The base class must read its part first so the parcel cursor sits at the count.
        super(in, 0);
        final int len = in.readInt();
        strings = new HashSet<>();
        // The count written before the array sizes this buffer; a count of 0 gives an empty set.
        final String[] temp = new String[len];
        in.readStringArray(temp);

        Collections.addAll(strings, temp);
    }

    /**
     * Leaves strings unassigned, so the field must be set before writeToParcel is called.
     */
    public ParcelableStringSet() {
        super();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Writes the count ahead of the array because the parcel constructor reads it first.
        out.writeInt(strings.size());
        out.writeStringArray(
                (String[]) strings.toArray(new String[strings.size()]));
    }
}
