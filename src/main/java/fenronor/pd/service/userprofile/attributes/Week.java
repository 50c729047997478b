/*
 * Holds one week of activity: seven Day buckets, the week's summed hours, event count and
 * active-day count, and the week start from BaseAttributeStatistics.startOfWeek.
 * BaseAttributeStatistics.recordEvent writes into these fields, and its rule checks read them.
 * Custom serialization writes and reads the fields in one fixed order. toString dumps the totals
 * and then each day's hours and events, with label text built from a byte table.
 */
package fenronor.pd.service.userprofile.attributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Week implements Serializable {

    /**
     * Every slot is filled in the constructor, so recordEvent can add to any index from 0 to 6.
     */
    Day[] days = new Day[7];
	double hours = 0;
	int eventCount = 0;
	int activeDays = 0;

	long startMillis;

	public Week(long now) {
		for (int i = 0; i < days.length; i++) {
			days[i] = new Day();
		}
		// Stores the start of the week rather than the given time, so weeks created within the
		// same calendar week share one value.
		startMillis = BaseAttributeStatistics.startOfWeek(now);
	}

    /**
     * readObject must read these in exactly this order; days is written as one array object.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(days);
        out.writeDouble(hours);
		out.writeInt(eventCount);
		out.writeInt(activeDays);
		out.writeLong(startMillis);

    }

    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        days = (Day[]) in.readObject();
        hours = in.readDouble();
		eventCount = in.readInt();
		activeDays = in.readInt();
		startMillis = in.readLong();
    }
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Values are separated by labels that decodeString builds from table entries and the mask
		// field.
		sb.append(decodeString(encodedBytes[45], (byte) (encodedBytes[45] | 0x18), (byte) 39));
		sb.append(startMillis);
		sb.append(decodeString(21, encodedBytes[45], encodedBytes[52]));
		sb.append(decodeString((byte) -encodedBytes[51], encodedBytes[22], encodedBytes[6]));
		sb.append(activeDays);
		sb.append(decodeString(21, encodedBytes[45], encodedBytes[52]));
		sb.append(decodeString(encodedBytes[19], encodedBytes[22], encodedBytes[52]));
		sb.append(hours);
		sb.append(decodeString(21, encodedBytes[45], encodedBytes[52]));
		sb.append(decodeString((byte) -encodedBytes[17], encodedBytes[22], (byte) (mask & 0x7d)));
		sb.append(eventCount);
		sb.append(decodeString((byte) (mask & 0x5d), encodedBytes[45], encodedBytes[45]));
		for (Day day : days) {
			sb.append(decodeString(encodedBytes[0], encodedBytes[0], (byte) 64));
			sb.append(day.hours);
			sb.append(decodeString(21, encodedBytes[45], encodedBytes[52]));
			sb.append(decodeString(encodedBytes[0], encodedBytes[0], (byte) 64));
			sb.append(day.eventCount);
			sb.append(decodeString(21, encodedBytes[45], encodedBytes[52]));
		}
		sb.append(decodeString(21, (byte) -encodedBytes[48], encodedBytes[52]));
		return sb.toString();
	}
	private static int phase = 1;
	private static final byte[] encodedBytes = {9, -87, 103, 112, -28, -6, 18, -12, 75, -88, 17, -1, -7, -2, -14, 88, -73, -8, -7, 2, -2, 56, 25, -30, -9, -4, -14, 88, -73, -8, -7, 2, -2, 56, 25, -28, -6, 18, -12, 75, -87, 12, -11, 9, -12, 0, 56, 25, -34, 18, -18, -3, 83, -56, -15, -1, -7, 74, -53, -22, -5, 7, 17, -34, 18, -13, -4, 53, 25, -28, -6, 18, -12, 75, -88, 17, -1, -7, -2, -14, 88, -69, 2, -25, 5, 56, 25, -33};
	/**
	 * Combined with constant bit masks in toString to form decodeString arguments.
	 */
	private static int mask = 182;

	// Builds an obfuscated string from the encoded table
	private static String decodeString(int sizeOffset, byte start, byte tableOffset){
		// Produces 22 - sizeOffset bytes: the first is start + 59, and each later one subtracts
		// the next table byte plus 1, reading from index 87 - tableOffset onward.
		int size = 22 - sizeOffset;
		byte[] contents = encodedBytes;
		byte[] keyData = new byte[size];
		int dataLastIndex = size - 1;
		int nextKey = start + 59;
		int dataIndex = 87 - tableOffset;
		int keyIndex = 0;
		while (true) {
			keyData[keyIndex] = (byte) nextKey;
			if (keyIndex == dataLastIndex) {
				return new String(keyData, 0).intern();
			}
			keyIndex++;
			nextKey = nextKey - contents[dataIndex] - 1;
			dataIndex++;
			if ((phase + 47) % 2 != 0) {
			}
		}
	}
}
