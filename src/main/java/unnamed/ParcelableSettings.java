/*
 * Settings record with a mode, two flags and two ints, written to and read from a Parcel in the
 * safe-parcel format. Writing puts the five fields under ids 1 to 5 inside one object header.
 * Reading hands the parcel to RootTelemetryConfiguration's creator and copies its values into a
 * new instance.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ParcelableSettings extends AbstractSafeParcelable {
  /** The fields have RootTelemetryConfiguration's layout, so its reader reads them. */
  public static final Parcelable.Creator<ParcelableSettings> CREATOR =
      new Parcelable.Creator<ParcelableSettings>() {
        @Override
        public ParcelableSettings createFromParcel(Parcel in) {
          RootTelemetryConfiguration c = RootTelemetryConfiguration.CREATOR.createFromParcel(in);
          // Version becomes mode, method invocation telemetry becomes enabled, method timing
          // telemetry becomes visible, batch period becomes timeout, and max invocations per batch
          // becomes retries, in constructor parameter order.
          return new ParcelableSettings(c.getVersion(), c.getMethodInvocationTelemetryEnabled(),
              c.getMethodTimingTelemetryEnabled(), c.getBatchPeriodMillis(),
              c.getMaxMethodInvocationsInBatch());
        }

        @Override
        public ParcelableSettings[] newArray(int size) {
          return new ParcelableSettings[size];
        }
      };
  public final boolean enabled;
  public final boolean visible;
  public final int mode;
  public final int timeout;
  public final int retries;

  /**
   * The parameters run mode, both flags, timeout, retries, which differs from the order the fields
   * are declared in.
   */
  public ParcelableSettings(
      int mode, boolean enabled, boolean visible, int timeout, int retries) {
    this.mode = mode;
    this.enabled = enabled;
    this.visible = visible;
    this.timeout = timeout;
    this.retries = retries;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The fields are written under ids 1 to 5 between the two calls. finishObjectHeader closes
    // the block using the position that beginObjectHeader returned.
    int pos = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 1, this.mode);
    SafeParcelWriter.writeBoolean(dest, 2, this.enabled);
    SafeParcelWriter.writeBoolean(dest, 3, this.visible);
    SafeParcelWriter.writeInt(dest, 4, this.timeout);
    SafeParcelWriter.writeInt(dest, 5, this.retries);
    SafeParcelWriter.finishObjectHeader(dest, pos);
  }
}
