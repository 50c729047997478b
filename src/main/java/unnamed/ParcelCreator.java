package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads the parcels this app writes: kind 1 a SyncInfo (safe-parcel fields 1 timestamp, 2 type, 3 offset), kind 13 an
 * IntentSenderInfo (sender, intent, request code, flags).
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final byte kind;

    public ParcelCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        switch (kind) {
            case 1: {
                int end = SafeParcelReader.validateObjectHeader(source);
                long timestamp = 0L;
                int type = 0;
                long offset = 0L;
                while (source.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(source);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            timestamp = SafeParcelReader.readLong(source, header);
                            break;
                        case 2:
                            type = SafeParcelReader.readInt(source, header);
                            break;
                        case 3:
                            offset = SafeParcelReader.readLong(source, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(source, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(source, end);
                return new SyncInfo(type, timestamp, offset);
            }
            default: {
                IntentSender sender = source.readParcelable(IntentSender.class.getClassLoader());
                Intent intent = source.readParcelable(Intent.class.getClassLoader());
                return new IntentSenderInfo(sender, intent, source.readInt(), source.readInt());
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 1 ? new SyncInfo[size] : new IntentSenderInfo[size];
    }
}
