package unnamed;

import java.io.IOException;

/**
 * Immutable bytes of a protocol buffer bytes field (protobuf's ByteString). Subclasses hold the
 * bytes: IndexedByteString a whole array, ArrayByteString a range of one.
 */
public abstract class ByteString2 {
    public static final FlatByteString EMPTY = new IndexedByteString(new byte[0]);

    public abstract byte byteAt(int index);

    public abstract int size();

    public abstract ByteString2 substring(int beginIndex, int endIndex);

    // Copies the first count bytes into the start of target.
    public abstract void copyTo(int count, byte[] target);

    public abstract void writeTo(ProtoOutput output) throws IOException;

    // Content comparison with another string of at least this size.
    public abstract boolean equalsOther(ByteString2 other);

    public abstract int partialHash(int seed, int length);

    // Length of [begin, end) after checking it lies within size.
    public static int checkRange(int begin, int end, int size) {
        int length = end - begin;
        if ((begin | end | length | (size - end)) < 0) {
            if (begin < 0) throw new IndexOutOfBoundsException("Beginning index: " + begin + " < 0");
            if (end < begin) throw new IndexOutOfBoundsException("Beginning index larger than ending index: " + begin + ", " + end);
            throw new IndexOutOfBoundsException("End index: " + end + " >= " + size);
        }
        return length;
    }

    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int length) {
        for (int i = 0; i < length; i++) {
            if (a[aOffset + i] != b[bOffset + i]) return false;
        }
        return true;
    }

    public static int partialHash(int seed, byte[] bytes, int offset, int length) {
        int h = seed;
        for (int i = offset; i < offset + length; i++) h = h * 31 + bytes[i];
        return h;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ByteString2) || ((ByteString2) other).size() != size()) return false;
        return size() == 0 || equalsOther((ByteString2) other);
    }

    @Override
    public int hashCode() {
        int h = partialHash(size(), size());
        return h == 0 ? 1 : h;
    }
}
