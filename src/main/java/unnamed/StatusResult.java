/*
 * A Parcelable result that holds a token and an item list; its status depends only on whether the
 * token is set.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class StatusResult extends AbstractSafeParcelable implements ResultWithStatus
{
  
  public static final Parcelable.Creator<StatusResult> CREATOR = new TypedParcelableCreator((byte)19);

  // fields
  public final List items;
  public final String token;

  // constructor
  public StatusResult(String token, ArrayList items)
  {
    this.items = items;
    this.token = token;
  }

  // methods
  @Override
  public final void writeToParcel(Parcel dest, int flags)
  {
    // Writes items as field 1 and token as field 2 inside a header. finishHeader closes the header
    // using the start position returned here.
    int i = ParcelWriter.beginHeader(dest, 20293);
    ParcelWriter.writeList(dest, 1, items);
    ParcelWriter.writeString(dest, 2, token);
    ParcelWriter.finishHeader(dest, i);
  }

  @Override
  public final Status getStatus()
  {
    // A non-null token gives Status.r; a null token gives Status.v.
    if (token != null)
      return Status.r;
    return Status.v;
  }
}
