/*
 * Declares tagged and untagged writers for protobuf wire types that subclasses implement over
 * their own storage. It also offers static helpers that compute varint lengths without writing
 * anything.
 */
package unnamed;

import java.io.IOException;

/**
 * Output sink for protocol buffer encoding.
 */
public abstract class ProtoOutput {
    /**
     * Copied from UnsafeAccess when this class is initialized.
     */
    public static final boolean HAS_UNSAFE_ARRAY_OPERATIONS = UnsafeAccess.HAS_UNSAFE_ARRAY_OPERATIONS;

    /**
     * Shared with subclasses and left for them to set.
     */
    public RoleDelegate buffer;

    public abstract void writeInt32(int fieldId, int value) throws IOException;

    public abstract void writeFixed32(int fieldId, int value) throws IOException;

    public abstract void writeUInt32(int fieldId, int value) throws IOException;

    public abstract void writeSInt32(int fieldId, int value) throws IOException;

    public abstract void writeInt64(int fieldId, long value) throws IOException;

    public abstract void writeFixed64(int fieldId, long value) throws IOException;

    public abstract void writeBool(int fieldId, boolean value) throws IOException;

    public abstract void writeString(int fieldId, String value) throws IOException;

 
    public abstract void writeMessage(int fieldId, ByteString2 value) throws IOException;

    public abstract void writeMessageNoTag(ByteString2 value) throws IOException;

    public abstract void writeBytes(int fieldId, byte[] value) throws IOException;

    public abstract void writeByteStringNoTag(MessageLite2 value) throws IOException;

    public abstract void writeRawBytes(byte[] value, int offset, int length) throws IOException;

    public abstract void writeRawByte(byte value) throws IOException;

    public abstract void writeFixed32NoTag(int value) throws IOException;

    public abstract void writeUInt32NoTag(int value) throws IOException;

    public abstract void writeInt32NoTag(int value) throws IOException;

    public abstract void writeUInt64NoTag(long value) throws IOException;

    public abstract void writeInt64NoTag(long value) throws IOException;

    public abstract void writeStringNoTag(String value) throws IOException;

    // Varint length: one byte per 7 significant bits
    public static int computeUInt64Size(long value) {
        // The shift is applied after the subtraction. 0 has 64 leading zeros, so (640-576)>>>6 is
        // 1. 127 gives (640-513)>>>6, which is 1, while 128 gives (640-504)>>>6, which is 2.
        // Negative values have no leading zeros, so 640>>>6 gives the maximum of 10.
        return 640 - Long.numberOfLeadingZeros(value) * 9 >>> 6;
    }

    // Varint length: one byte per 7 significant bits
    public static int computeUInt32Size(int value) {
        // 0 gives (352-288)>>>6, which is 1. 128 has 24 leading zeros, so (352-216)>>>6 is 2.
        // Negative ints give 352>>>6, which is 5.
        return 352 - Integer.numberOfLeadingZeros(value) * 9 >>> 6;
    }

}
