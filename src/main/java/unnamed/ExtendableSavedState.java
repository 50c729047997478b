/*
 * Saved view state that carries, beside the superclass state, a map from string keys to Bundles
 * kept in a FrameCounter. Writing emits the entry count, then all keys as a string array, then all
 * Bundles as a typed array. The Parcel constructor reads these back in the same order and rebuilds
 * the map pair by pair. The Parcelable constructor starts with an empty map.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ExtendableSavedState extends BaseParcelableState {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new ParcelableCreator((byte) 4);
    public final FrameCounter states;

    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Must mirror writeToParcel: the count, then the keys, then the Bundles, all read after
        // the superclass data.
        int count = parcel.readInt();
        String[] keys = new String[count];
        // readStringArray fills a preallocated array, whose length must equal the written count.
        parcel.readStringArray(keys);
        Bundle[] bundles = new Bundle[count];
        parcel.readTypedArray(bundles, Bundle.CREATOR);
        this.states = new FrameCounter(count);
        for (int i = 0; i < count; i++) {
            this.states.put(keys[i], bundles[i]);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ExtendableSavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" states=");
        sb.append(this.states);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        FrameCounter frameCounter = this.states;
        // Keys and values are copied out by index, so position i in both arrays belongs to the
        // same entry.
        int count = frameCounter.size;
        parcel.writeInt(count);
        String[] keys = new String[count];
        Bundle[] bundles = new Bundle[count];
        for (int i = 0; i < count; i++) {
            keys[i] = (String) frameCounter.keyAt(i);
            bundles[i] = (Bundle) frameCounter.valueAt(i);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(bundles, 0);
    }

    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        this.states = new FrameCounter(0);
    }
}
