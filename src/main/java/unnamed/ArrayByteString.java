/*
 * Presents the slice bytes[offset, offset + length) of a shared array as a FlatByteString, adding
 * offset to each index it reads, copies, hashes or writes. substring creates further views over
 * the same array instead of copying, and equalsOther compares directly against other array-backed
 * strings.
 */
package unnamed;

import java.io.IOException;

public final class ArrayByteString extends FlatByteString {
    public final int    length;
    public final int    offset;
    public final byte[] bytes;

    public ArrayByteString(byte[] bytes, int offset, int length) {
        // The requested range is checked against the array length before any field is stored.
        ByteString2.checkRange(offset, offset + length, bytes.length);
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final byte byteAt(int index) {
        return this.bytes[this.offset + index];
    }

    @Override
    public final void copyTo(int count, byte[] target) {
        // Copies only the first count bytes of the slice, always to the start of target.
        System.arraycopy(this.bytes, this.offset, target, 0, count);
    }

    @Override
    public final int partialHash(int hash, int count) {
        return ByteString2.partialHash(hash, this.bytes, this.offset, count);
    }

    @Override
    public final FlatByteString substring(int begin, int end) {
        // Example: with offset 4, substring(2, 5) builds a view that starts at array index 6 and
        // shares the same array; an empty range returns the shared EMPTY instance instead.
        int size = ByteString2.checkRange(begin, end, this.length);
        if (size == 0) {
            return ByteString2.EMPTY;
        }
        return new ArrayByteString(this.bytes, this.offset + begin, size);
    }

    @Override
    public final void writeTo(ProtoOutput output) throws IOException {
        output.writeRawBytes(this.bytes, this.offset, this.length);
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final boolean equalsOther(ByteString2 other) {
        boolean isFull = other instanceof IndexedByteString;
        // Any other representation gets the comparison with the roles swapped, so that type's
        // equalsOther decides.
        if (!isFull && !(other instanceof ArrayByteString)) {
            return other.equalsOther(this);
        }
        int otherSize = other.size();
        int length = this.length;
        if (length > otherSize) {
            StringBuilder builder = new StringBuilder(String.valueOf(length).length() + 20 + String.valueOf(otherSize).length());
            builder.append("Length too large: ");
            builder.append(length);
            builder.append(", ");
            builder.append(otherSize);
            throw new IllegalArgumentException(builder.toString());
        }
        if (length <= other.size()) {
            byte[] bytes = this.bytes;
            int offset = this.offset;
            if (isFull) {
                // Example: this view with offset 3 and length 4, compared to an IndexedByteString,
                // checks bytes[3..6] against the other's bytes[0..3].
                return ByteString2.rangeEquals(bytes, offset, ((IndexedByteString) other).bytes, 0, length);
            }
            if (other instanceof ArrayByteString) {
                ArrayByteString array = (ArrayByteString) other;
                return ByteString2.rangeEquals(bytes, offset, array.bytes, array.offset, length);
            }
            return other.substring(0, length).equals(this.substring(offset, length + offset));
        }
        int currentSize = other.size();
        ErrorReporter2.reportRangeError(String.valueOf(length).length() + 27 + String.valueOf(currentSize).length(), "Ran off end of other: 0, ", length, ", ", currentSize);
        return false;
    }
}
