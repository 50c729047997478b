/*
 * Wraps a Bundle as a Parcelable: writeToParcel stores it with writeBundle, and the Parcel
 * constructor reads it back and attaches the given class loader when both are present.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcelable implements Parcelable {

	public static final Creator CREATOR = new ParcelableCreator((byte)5);

	public final Bundle bundle;


	public BundleParcelable(Bundle bundle) {
		this.bundle = bundle;
	}


	public BundleParcelable(Parcel parcel, ClassLoader loader) {
		Bundle b = parcel.readBundle();
		this.bundle = b;
		// A bundle read back as null stays null, and the loader is ignored.
		if(loader != null && b != null) {
			b.setClassLoader(loader);
		}
	}


	@Override
	public final int describeContents() {
		return 0;
	}


	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		parcel.writeBundle(this.bundle);
	}

}
