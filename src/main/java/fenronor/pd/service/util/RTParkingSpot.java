/*
 * Carries one parking spot's position, floor, spot number, zone, recording time and four yes/no
 * properties across a Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order and with the same types; changing one without the other shifts every later value.
 */
package fenronor.pd.service.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parking spot that can be passed in a {@link Parcel}.
 * 
 */
public class RTParkingSpot implements Parcelable {

	public static final Creator<RTParkingSpot> CREATOR = new Creator<RTParkingSpot>() {
		@Override
		public RTParkingSpot createFromParcel(Parcel in) {
			
			// The read order mirrors writeToParcel: two doubles, two ints, four flag ints, the
			// zone int, then a long.
			double latitude = in.readDouble();
			double longitude = in.readDouble();
			int floor = in.readInt();
			int spot = in.readInt();
			// Flags arrive as ints, and any nonzero value reads as true.
			boolean occupied = (in.readInt() != 0);
			boolean reserved = (in.readInt() != 0);
			boolean disabledAccess = (in.readInt() != 0);
			boolean electricCharging = (in.readInt() != 0);
			int zone = in.readInt();
			long recordedAt = in.readLong();
			
			
			RTParkingSpot parkingSpot = new RTParkingSpot(latitude, longitude, floor, spot,
					occupied, reserved, disabledAccess, electricCharging, zone,recordedAt);
			return parkingSpot;
		}

		@Override
		public RTParkingSpot[] newArray(int size) {
			// The platform calls this to allocate typed arrays, whose elements start as null.
			return new RTParkingSpot[size];
		}

	};

	private double latitude;
	private double longitude;
	private int floor;
	private int spot;
	private boolean occupied;
	private boolean reserved;
	private boolean disabledAccess;
	private boolean electricCharging;
	private int zone;
	private long recordedAt;

	public RTParkingSpot(double latitude, double longitude, int floor, int spotNumber, boolean occupied,
			boolean reserved, boolean disabledAccess, boolean electricCharging, int zone, long recordedAt) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.floor = floor;
		this.spot = spotNumber;
		this.occupied = occupied;
		this.reserved = reserved;
		this.disabledAccess = disabledAccess;
		this.electricCharging = electricCharging;
		this.zone = zone;
		this.recordedAt = recordedAt;
		
	}

	/**
	 * Only primitives are written, so no special content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeInt(floor);
		dest.writeInt(spot);
		// Booleans are written as 1 or 0 so that createFromParcel can turn them back into flags.
		dest.writeInt(occupied ? 1 : 0);
		dest.writeInt(reserved ? 1 : 0);
		dest.writeInt(disabledAccess ? 1 : 0);
		dest.writeInt(electricCharging ? 1 : 0);
		dest.writeInt(zone);
		dest.writeLong(recordedAt);
	}
}
