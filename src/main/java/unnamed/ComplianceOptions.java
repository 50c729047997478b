/*
 * Immutable value object with four fields that can be sent across processes as a Parcelable.
 * equals and hashCode both use all four fields, toString prints them, and writeToParcel stores
 * them as numbered fields inside a block framed by a header. CREATOR is the static field Android
 * reads to rebuild instances from a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ComplianceOptions extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ComplianceOptions> CREATOR = new MultiParcelCreator((byte) 10);
    public final int callerProductId;
    public final int dataOwnerProductId;
    public final boolean isUserData;
    public final int processingReason;

    public ComplianceOptions(int callerProductId, int dataOwnerProductId, int processingReason, boolean isUserData) {
        this.callerProductId = callerProductId;
        this.dataOwnerProductId = dataOwnerProductId;
        this.processingReason = processingReason;
        this.isUserData = isUserData;
    }

    /**
     * Null and objects of any other class both fail the instanceof test, so either returns false.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof ComplianceOptions)) {
            return false;
        }
        ComplianceOptions complianceOptions = (ComplianceOptions) obj;
        return this.callerProductId == complianceOptions.callerProductId && this.dataOwnerProductId == complianceOptions.dataOwnerProductId && this.processingReason == complianceOptions.processingReason && this.isUserData == complianceOptions.isUserData;
    }

    public final int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects get equal hash codes.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.callerProductId), Integer.valueOf(this.dataOwnerProductId), Integer.valueOf(this.processingReason), Boolean.valueOf(this.isUserData)});
    }

    public final String toString() {
        int i = this.callerProductId;
        int length = String.valueOf(i).length();
        int i2 = this.dataOwnerProductId;
        int length2 = String.valueOf(i2).length();
        int i3 = this.processingReason;
        int length3 = String.valueOf(i3).length();
        boolean z = this.isUserData;
        String valueOf = String.valueOf(z);
        StringBuilder sb = new StringBuilder("ComplianceOptions{");
        // Pre-sizes the builder from the printed length of each value plus the fixed label text;
        // the estimate only affects capacity, never the output.
        sb.ensureCapacity(length + 55 + length2 + 19 + length3 + 13 + valueOf.length() + 1);
        sb.append("callerProductId=");
        sb.append(i);
        sb.append(", dataOwnerProductId=");
        sb.append(i2);
        sb.append(", processingReason=");
        sb.append(i3);
        sb.append(", isUserData=");
        sb.append(z);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned start position is what finishHeader needs to close the block, so every
        // field must be written between these two calls.
        int headerStart = SafeParcelUtil.beginHeader(parcel, 20293);
        // Field numbers 1 to 4 are how each value is identified in the parcel, so they must not
        // change or be reused for other fields.
        SafeParcelUtil.writeInt(parcel, 1, this.callerProductId);
        SafeParcelUtil.writeInt(parcel, 2, this.dataOwnerProductId);
        SafeParcelUtil.writeInt(parcel, 3, this.processingReason);
        SafeParcelUtil.writeBoolean(parcel, 4, this.isUserData);
        SafeParcelUtil.finishHeader(parcel, headerStart);
    }
}
