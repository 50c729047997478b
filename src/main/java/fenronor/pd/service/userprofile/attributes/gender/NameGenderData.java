/*
 * Carries one name-based gender guess: the name, a gender string, a score and a boxed code.
 * GenderAttribute reads score and gender when merging and stores the whole object. Equality and
 * hashing use only name and gender, so two guesses with the same name and gender are equal
 * whatever their score or code. Serialization writes all four fields in a fixed order.
 */
package fenronor.pd.service.userprofile.attributes.gender;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class NameGenderData implements Serializable {

	private static final long serialVersionUID = 1L;
	public String name;
	/**
	 * Kept as text; GenderAttribute maps it through Gender.fromName and treats null as UNKNOWN.
	 */
	public String gender;
	public float score;
	/**
	 * Boxed, so it can be null, and it is written as an object rather than an int.
	 */
	public Integer code;

	/*******************************************
	 * Serialize
	 ********************/

	private void writeObject(final ObjectOutputStream stream) throws IOException {
		// readObject reads the fields back in this same order, so the two methods must change
		// together.
		stream.writeObject(name);
		stream.writeObject(gender);
		stream.writeFloat(score);
		stream.writeObject(code);
	}

	private void readObject(final ObjectInputStream stream) throws IOException, ClassNotFoundException {
		name = (String) stream.readObject();
		gender = (String) stream.readObject();
		score = (float) stream.readFloat();
		code = (Integer) stream.readObject();
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		// The labels between the fields come from decodeString; null fields print as "null".
		builder.append(decodeString((byte) STRING_DATA[16], (byte) STRING_DATA[8],
				(byte) ((byte) STRING_DATA[8] - (byte) 2)).intern()).append(name)
				.append(decodeString((byte) STRING_DATA[28], (byte) STRING_DATA[20],
						(byte) STRING_DATA[20]).intern())
				.append(gender)
				.append(decodeString((byte) (-STRING_DATA[27]), (byte) ((byte) -STRING_DATA[27] + (byte) 2),
						(byte) STRING_DATA[20]).intern())
				.append(score)
				.append(decodeString((byte) (STRING_DATA[20] - (byte) 1), (byte) (STRING_DATA[20] - (byte) 1),
						(byte) STRING_DATA[20]).intern())
				.append(code).append("}");
		return builder.toString();
	}

	@Override
	public boolean equals(final Object object) {
		if (object == null) {
			return false;
		}

		// Requires an exact class match, so an instance of a subclass never equals a
		// NameGenderData.
		if (getClass() != object.getClass()) {
			return false;
		}
		final NameGenderData other = (NameGenderData) object;

		// Null-safe: two null names match, but a null and a non-null name do not.
		if (name == null ? other.name != null : !name.equals(other.name)) {
			return false;
		}

		if (gender == null ? other.gender != null : !gender.equals(other.gender)) {
			return false;
		}

		// hashCode uses the same fields, so equal instances land in the same hash bucket.
		return true;
	}

	@Override
	public int hashCode() {
		// Example: name and gender both null give 31*0+0 = 0.
		final int nameHash = name == null ? 0 : name.hashCode();
		final int genderHash = gender == null ? 0 : gender.hashCode();
		return 31 * nameHash + genderHash;
	}

	private static final byte[] STRING_DATA = {22, -122, 81, -119, 20, -69, 50, -36, 2, 15, 2, 63, 20, -69, 37, -26,
			11, 21, 9, 7, 1, 5, 11, -3, 3, 68, -11, -4, 16, -14, 22, 39, -11, -4, 16, 48, 20, -69, 46, -22, -1, 18, 7,
			-5, 61};

	/**
	 * Produces __str_len+9 bytes. The first is 78 - offset*34, and each next one subtracts the
	 * STRING_DATA entry at pos*2+4 onward and adds 8.
	 */
	private static String decodeString(final short pos, final int __str_len, final short offset) {
		final int length = __str_len + 9;
		final byte[] refB = new byte[length];
		final int padding_check_check = length - 1;
		int pos_value = pos * 2 + 4;
		int padding_check = 78 - offset * 34;
		int ptr = 0;
		while (true) {
			refB[ptr] = (byte) padding_check;
			if (ptr == padding_check_check) {
				return new String(refB, 0);
			}
			ptr++;
			padding_check = padding_check - STRING_DATA[pos_value] + 8;
			pos_value++;
		}
	}
}
