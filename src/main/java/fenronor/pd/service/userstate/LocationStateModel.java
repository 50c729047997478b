/*
 * Describes a located user state as a timestamp and confidence plus a location type. Equality and
 * hashing depend only on the location type, so models with different timestamps or confidences
 * compare equal.
 */
package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.location.UserStateLocationType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LocationStateModel extends StateModel {
	

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object arg0) {
		// Needs an exact class match rather than instanceof, so an instance of a subclass never
		// equals this one.
		return (arg0 == null) ? false:(arg0.getClass() == this.getClass()) ? ((LocationStateModel)arg0).locationType == locationType:false;
	}
	private static final long serialVersionUID = 1L;

	/**
	 * Writes only locationType, because StateModel's writeObject stores the inherited fields.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
			out.writeObject(this.locationType);
	}
	

	private void readObject(ObjectInputStream in)
			   throws IOException, ClassNotFoundException {
		this.locationType = (UserStateLocationType) in.readObject();
	}
	
	public UserStateLocationType locationType;
	public LocationStateModel(final long timestamp,
			final float confidence, final UserStateLocationType locationType) {
		super(timestamp, confidence);
		this.locationType = locationType;
		
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return this.locationType.hashCode();
	}

}
