package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSettings extends x0 {
  public static final Parcelable.Creator<ParcelableSettings> CREATOR =
      new p33((byte) 3);
  public final boolean enabled;
  public final boolean visible;
  public final int mode;
  public final int timeout;
  public final int retries;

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
    // The fields are written under ids 1 to 5 between the two calls. ra3.M closes the block using
    // the position that ra3.F returned.
    int pos = ra3.F(dest, 20293);
    ra3.w(dest, 1, this.mode);
    ra3.p(dest, 2, this.enabled);
    ra3.p(dest, 3, this.visible);
    ra3.w(dest, 4, this.timeout);
    ra3.w(dest, 5, this.retries);
    ra3.M(dest, pos);
  }
}
