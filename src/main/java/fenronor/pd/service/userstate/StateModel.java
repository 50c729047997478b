/*
 * Abstract base for state snapshots that hold a timestamp and a confidence. Its custom
 * serialization writes the confidence and then the timestamp, and reads them back in that same
 * order. Subclasses must define equals.
 */
package fenronor.pd.service.userstate;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

abstract public class StateModel implements Serializable{

	private static final long serialVersionUID = 1L;

	private void writeObject(ObjectOutputStream out) throws IOException {
			out.writeFloat(this.confidence);
			out.writeLong(this.timestamp);
	}
	

	private void readObject(ObjectInputStream in)
			   throws IOException, ClassNotFoundException {
		this.confidence = in.readFloat();
		this.timestamp = in.readLong();
	}
	


	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	abstract public boolean equals(Object o);

	private long timestamp ;
	public float confidence;
	
	public  StateModel(final long timestamp,
			final float confidence) {
		this.timestamp = timestamp;
		this.confidence = confidence;
		// Confidence above 1.0 is clamped, so 1.3 becomes 1.0; values below zero are kept
		// unchanged.
		if (confidence > 1.0f) {
			this.confidence = 1.0f;
			return;
		}
		this.confidence = confidence;
		
	}
}
