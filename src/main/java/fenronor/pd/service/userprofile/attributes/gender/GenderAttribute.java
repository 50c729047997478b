/*
 * Holds one inferred gender for a user profile together with a confidence, keeping whichever
 * source has reported the highest confidence so far. queryProperty picks a path from its first
 * argument: one key passes a NameGenderData in the second argument, and two other keys fetch a
 * result from the base class. applyData merges either source into the shared gender and confidence
 * fields. Every query and getProperty answer is rebuilt by createProperty from those fields, and
 * the three fields are serialized by hand in a fixed order that readObject must mirror.
 */
package fenronor.pd.service.userprofile.attributes.gender;

import fenronor.pd.internal.AttributeHost;
import fenronor.pd.internal.ProfileConfig;
import fenronor.pd.internal.ProfileContext;
import fenronor.pd.service.api.userprofile.PropertyType;
import fenronor.pd.service.api.userprofile.UserProperty;
import fenronor.pd.service.userprofile.attributes.BaseAttribute;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class GenderAttribute extends BaseAttribute implements Serializable {

	private static final long serialVersionUID = 1L;
	private static int branchSeed = 1;
	private Gender gender;
	public NameGenderData nameData = null;
	/**
	 * Starts at 0 and only ever rises, because both update paths in applyData require a strictly
	 * higher value.
	 */
	private float confidence;

	public GenderAttribute(final String attributeName, final ProfileConfig config, final ProfileContext context,
			final AttributeHost host) {
		super(attributeName, config, context, host, false);
		gender = Gender.UNKNOWN;
		confidence = 0f;
	}

	/*******************************************
	 * Serialize
	 ********************/

	private void writeObject(final ObjectOutputStream stream) throws IOException {
		// The order must match readObject exactly: gender, nameData, confidence.
		stream.writeObject(gender);
		stream.writeObject(nameData);
		stream.writeFloat(confidence);
	}

	private void readObject(final ObjectInputStream stream) throws IOException, ClassNotFoundException {
		gender = (Gender) stream.readObject();
		nameData = (NameGenderData) stream.readObject();
		confidence = stream.readFloat();
	}

	/*******************************************
	 * properties
	 ********************/

	@Override
	public final UserProperty queryProperty(final Object... queryParameters) {
		UserProperty userProperty = null;
		NameGenderData data = null;

		// queryParameters must have at least one element and a non-null first element, otherwise
		// indexing or equals throws.
		if (queryParameters[0].equals(decodeString((byte) STRING_DATA[6], (byte) STRING_DATA[5],
				(byte) ((byte) STRING_DATA[5] - (byte) 2)).intern())) {
			// This key also needs a second argument, which must be a NameGenderData or null or the
			// cast throws.
			data = (NameGenderData) queryParameters[1];
		} else if (queryParameters[0].equals(decodeString((byte) (STRING_DATA[8] + 1),
				(byte) (STRING_DATA[8] + 1 - 5), (byte) STRING_DATA[11]).intern())
				|| queryParameters[0].equals(decodeString((byte) (STRING_DATA[11] - 1), (byte) STRING_DATA[11],
						(byte) STRING_DATA[11]).intern())) {
			// Only the base-class result is merged on this path; data stays null.
			userProperty = super.queryProperty(queryParameters);
			// both outcomes of this check are handled the same way
			if ((branchSeed + 5) % 2 == 0) {
				data = null;
			}
		}

		// For an unrecognised key both arguments are null, so applyData leaves the state
		// unchanged.
		applyData(userProperty, data);
		// Returns the merged current state, not the base-class result.
		return createProperty();
	}

	@Override
	public final UserProperty getProperty() {
		return createProperty();
	}

	private UserProperty createProperty() {
		final ArrayList<PropertyType> propertyTypes = new ArrayList<PropertyType>();
		propertyTypes.add(new PropertyType(null, null, gender.label, confidence));

		return new UserProperty((decodeString((byte) STRING_DATA[6], (byte) STRING_DATA[5],
				(byte) ((byte) STRING_DATA[5] - (byte) 2)).intern()), confidence, propertyTypes, null);
	}

	/**
	 * A non-empty base property takes the second branch; otherwise the name data is used. Example:
	 * with confidence 0.4, a data.score of 0.7 sets gender from data.gender and confidence to 0.7.
	 * A later score of 0.7 changes neither, yet nameData is still replaced.
	 */
	private void applyData(final UserProperty p, final NameGenderData data) {
		if (p == null || p == null || p.getPropertyTypes() == null || p.getPropertyTypes().isEmpty()) {
			if (data != null) {
				this.nameData = data;
				if (data.score > confidence) {
					confidence = data.score;
					// A null gender string still raises the confidence, but the gender becomes
					// UNKNOWN.
					gender = data.gender == null ? Gender.UNKNOWN : Gender.fromName(data.gender);
				}
			}
		} else {
			if (confidence < p.getConfidence()) {
				// Only the first PropertyType's name is read, while the confidence comes from the
				// property itself.
				gender = Gender.fromName(((PropertyType) p.getPropertyTypes().get(0)).getName());
				confidence = p.getConfidence();
			}
		}
	}

	private static final byte[] STRING_DATA = {28, -65, -47, -63, -13, 2, 3, 8, 4, -7, 12, 1, -11};

	/**
	 * Builds a string byte by byte. The length comes from limit and the first byte from offset.
	 * Each next byte is the previous one minus a STRING_DATA entry plus 2, reading from index
	 * padding*2+4 onward. Each byte becomes one char with a zero high byte.
	 */
	private static String decodeString(final short offset, final short padding, final short limit) {
		final int length = 6 - limit * 3;
		final byte[] refB = new byte[length];
		int index = padding * 2 + 4;
		int padding_check = 112 - offset * 3;
		int ptr = 0;
		while (true) {
			final int next = ptr + 1;
			refB[ptr] = (byte) padding_check;
			if (next == length) {
				return new String(refB, 0);
			}
			padding_check = padding_check - STRING_DATA[index] + 2;
			index++;
			ptr = next;
		}
	}
}
