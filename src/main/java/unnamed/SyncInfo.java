/*
 * Parcelable value holding a type, a timestamp and an offset, written with SafeParcelWriter under
 * field ids 1 for timestamp, 2 for type and 3 for offset. CREATOR reads it back through
 * ParcelCreator with kind 1.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SyncInfo extends AbstractSafeParcelable {

    public static final Parcelable.Creator<SyncInfo> CREATOR = new ParcelCreator((byte) 1);

    public final long timestamp;

    public final int type;

    public final long offset;

    /**
     * The constructor takes type first, unlike the parcel field order.
     */
    public SyncInfo(int type, long timestamp, long offset) {
        this.timestamp = timestamp;
        this.type = type;
        this.offset = offset;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        // The start position returned here is what finishObjectHeader needs to write the object's
        // total size.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 1, this.timestamp);
        SafeParcelWriter.writeInt(dest, 2, this.type);
        SafeParcelWriter.writeLong(dest, 3, this.offset);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
