/*
 * Packs an activity's identity hash code, canonical class name and launch Intent into an immutable
 * value that can be compared and written to a Parcel. fromActivity builds it from a live Activity.
 * equals checks all three fields, but hashCode uses only the id, so keys that compare equal share
 * a hash.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ActivityTaskKey extends AbstractSafeParcelable
{

	public static final Parcelable.Creator<ActivityTaskKey> CREATOR = new SafeParcelCreator((byte) 13);
	public final int activityId;
	public final String className;
	public final Intent intent;

	public ActivityTaskKey(int activityId, Intent intent, String className)
	{
		this.activityId = activityId;
		this.className = className;
		this.intent = intent;
	}

	public static ActivityTaskKey fromActivity(Activity activity)
	{
		int id = activity.hashCode();
		String canonicalName = activity.getClass().getCanonicalName();
		Intent intent = activity.getIntent();

		ActivityTaskKey activityBundle = new ActivityTaskKey(id, intent, canonicalName);
		return activityBundle;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof ActivityTaskKey)) return false;

		ActivityTaskKey o = (ActivityTaskKey) other;

		return activityId == o.activityId &&
				Objects.equals(className, o.className) &&
				Objects.equals(intent, o.intent);
	}

	@Override
	public final int hashCode()
	{
		return activityId;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// Fields go out as ids 1 to 3 between beginObject and finishObject, and finishObject needs
		// the header position that beginObject returned.
		int parcelHeader = ParcelWriter.beginObject(parcel, 20293);
		ParcelWriter.writeInt(parcel, 1, activityId);
		ParcelWriter.writeString(parcel, 2, className);
		ParcelWriter.writeParcelable(parcel, 3, intent, flags);
		ParcelWriter.finishObject(parcel, parcelHeader);
	}
}
