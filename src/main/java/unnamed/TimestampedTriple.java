/*
 * Entry of type 6 holding three ints, packed as a 12-byte payload, with a creation time in
 * milliseconds. Instances order by that time and print as the time followed by the three values.
 */
package unnamed;

import java.util.LinkedList;

public final class TimestampedTriple
extends TypedEntry
implements Comparable {

    public final LinkedList entries;
    public final int first;
    public final int second;
    public final int third;
    public long timestamp = 0L;

    public TimestampedTriple(int first, int second, int third) {
        super((byte)6);
        this.first = first;
        this.second = second;
        this.third = third;
        // The three values packed as 4 bytes each.
        byte[] bytes = new byte[12];
        System.arraycopy(ByteUtils.intToBytes(first), 0, bytes, 0, 4);
        System.arraycopy(ByteUtils.intToBytes(second), 0, bytes, 4, 4);
        System.arraycopy(ByteUtils.intToBytes(third), 0, bytes, 8, 4);
        this.payload = bytes;
        LinkedList linkedList = new LinkedList();
        this.entries = linkedList;
        // Set at construction, replacing the field's initial 0.
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public final int compareTo(Object object) {
        TimestampedTriple other = (TimestampedTriple)object;
        // The long difference is cast to int, e.g. 5000 - 2000 gives 3000, so later entries sort
        // after earlier ones.
        return (int)(this.timestamp - other.timestamp);
    }

    @Override
    public final String toString() {
        return this.timestamp + " " + this.first + " " + this.second + " " + this.third;
    }
}
