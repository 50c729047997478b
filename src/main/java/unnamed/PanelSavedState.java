/*
 * Saved view state that writes firstVisible, scrollOffset and a nested child Parcelable after the
 * superclass state. writeToParcel and the Parcel constructor must keep the same field order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class PanelSavedState extends View.BaseSavedState
{
	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<PanelSavedState> CREATOR = new ParcelableCreator((byte)15);
	public Parcelable childState;
	public int firstVisible;
	public int scrollOffset;

	@Override
	public final void writeToParcel(Parcel parcel, int i)
	{
		super.writeToParcel(parcel, i);
		parcel.writeInt(firstVisible);
		parcel.writeInt(scrollOffset);
		parcel.writeParcelable(childState, i);
	}

	public PanelSavedState(Parcelable parcelable)
	{
		super(parcelable);
	}

	public PanelSavedState(Parcel parcel, ClassLoader classloader)
	{
		super(parcel, classloader);
		firstVisible = parcel.readInt();
		scrollOffset = parcel.readInt();
		childState = parcel.readParcelable(classloader);
	}
}
