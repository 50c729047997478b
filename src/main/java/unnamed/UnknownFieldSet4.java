/*
 * Stores unknown protocol-buffer fields as parallel tags and values arrays whose first count
 * entries are live; each tag packs a field number above a three-bit wire type. addField appends
 * while the set is mutable, growing the arrays as needed. writeTo replays the entries into the
 * output held by the buffer, and getSerializedSize computes and caches their encoded length.
 * Groups nest as further sets, so writing and sizing recurse.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class UnknownFieldSet4 {
    /**
     * This is a shared, empty, immutable set, so addField on it only reports.
     */
    public static final UnknownFieldSet4 DEFAULT_INSTANCE;
    public int count;
    public boolean mutable;
    /**
     * -1 means the size is not yet computed; getSerializedSize stores its result here.
     */
    public int memoizedSerializedSize;
    public int[] tags;
    public Object[] values;

    static {
        DEFAULT_INSTANCE = new UnknownFieldSet4(0, new int[0], new Object[0], false);
    }

    public UnknownFieldSet4(final int count, final int[] tags, final Object[] values, final boolean mutable) {
        this.memoizedSerializedSize = -1;
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }


    /**
     * Returns a new mutable set with room for eight entries before any growth.
     */
    public static UnknownFieldSet4 newInstance() {
        return new UnknownFieldSet4(0, new int[8], new Object[8], true);
    }

    public final void writeTo(final ProtoWriterBuffer protoWriterBuffer) throws IOException {
        // Output goes through the buffer's target, and an empty set returns before writing
        // anything.
        final ProtoOutput protoOutput = (ProtoOutput)protoWriterBuffer.target;
        if (this.count == 0) {
            return;
        }
        for (int i = 0; i < this.count; i++) {
            final int tag = this.tags[i];
            final Object value = this.values[i];
            // low three bits of the tag hold the wire type
            final int wireType = tag & 0x7;
            // For example, tag 26 splits into wire type 2 and field number 3.
            final int fieldNumber = tag >>> 3;
            switch (wireType) {
                case 0: {
                    protoOutput.writeInt64(fieldNumber, (Long)value);
                    break;
                }
                case 1: {
                    protoOutput.writeFixed64(fieldNumber, (Long)value);
                    break;
                }
                case 2: {
                    protoOutput.writeMessage(fieldNumber, (ByteString2)value);
                    break;
                }
                case 3: {
                    // A group is bracketed by writes of 3 and 4 for its field number, around the
                    // nested set's own fields.
                    protoOutput.writeInt32(fieldNumber, 3);
                    ((UnknownFieldSet4)value).writeTo(protoWriterBuffer);
                    protoOutput.writeInt32(fieldNumber, 4);
                    break;
                }
                case 5: {
                    protoOutput.writeFixed32(fieldNumber, (Integer)value);
                    break;
                }
                default: {
                    // Wire types 4, 6 and 7 are reported and stop the write, so later fields stay
                    // unwritten.
                    ErrorReporter2.report(new CheckedException());
                    return;
                }
            }
        }
    }

    public final int getSerializedSize() {
        final int memoizedSerializedSize = this.memoizedSerializedSize;
        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }
        int i = 0;
        int size = 0;
        while (i < this.count) {
            final int tag = this.tags[i];
            final int fieldNumber = tag >>> 3;
            final int wireType = tag & 0x7;
            // Each entry adds its tag's varint size plus its payload. Fixed64 adds 8 bytes and
            // fixed32 adds 4. A group adds its nested size plus a second tag, and type 0 adds the
            // value's varint size; e.g. field 1 holding 150 costs 1 + 2 = 3.
            if (wireType != 0) {
                if (wireType != 1) {
                    if (wireType != 2) {
                        if (wireType != 3) {
                            if (wireType != 5) {
                                // Unlike writeTo, an unsupported wire type throws here.
                                throw new IllegalStateException(new CheckedException());
                            }
                            size += ProtoOutput.computeUInt32Size(fieldNumber << 3) + 4;
                        }
                        else {
                            final int tagSize = ProtoOutput.computeUInt32Size(fieldNumber << 3);
                            final int groupSize = ((UnknownFieldSet4)this.values[i]).getSerializedSize();
                            size += groupSize + (tagSize + tagSize);
                        }
                    }
                    else {
                        final ByteString2 bytes = (ByteString2)this.values[i];
                        final int tagSize = ProtoOutput.computeUInt32Size(fieldNumber << 3);
                        final int length = bytes.size();
                        size = SizeHelper.addDelimitedSize(length, length, tagSize, size);
                    }
                }
                else {
                    size += ProtoOutput.computeUInt32Size(fieldNumber << 3) + 8;
                }
            }
            else {
                final long longValue = (Long)this.values[i];
                final int tagSize = ProtoOutput.computeUInt32Size(fieldNumber << 3);
                final int valueSize = ProtoOutput.computeUInt64Size(longValue);
                size += valueSize + tagSize;
            }
            ++i;
        }
        return this.memoizedSerializedSize = size;
    }

    public final void addField(final int tag, final Object value) {
        // An immutable set reports and drops the field without changing count.
        if (!this.mutable) {
            Logger2.reportImmutable();
            return;
        }
        this.ensureCapacity(this.count + 1);
        this.tags[this.count] = tag;
        this.values[this.count] = value;
        ++this.count;
    }

    public final void ensureCapacity(final int minCapacity) {
        final int[] tags = this.tags;
        // Arrays that are already long enough are left as they are; otherwise tags and values are
        // grown to the same new length.
        if (minCapacity <= tags.length) {
            return;
        }
        final int count = this.count;
        // The new capacity is the larger of 1.5 times count and minCapacity, and at least 8; e.g.
        // count 8 and minCapacity 9 give 12.
        final int grownCapacity = count / 2 + count;
        int newCapacity = minCapacity;
        if (grownCapacity >= minCapacity) {
            newCapacity = grownCapacity;
        }
        if (newCapacity < 8) {
            newCapacity = 8;
        }
        this.tags = Arrays.copyOf(tags, newCapacity);
        this.values = Arrays.copyOf(this.values, newCapacity);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && o instanceof UnknownFieldSet4) {
            final UnknownFieldSet4 other = (UnknownFieldSet4)o;
            final int count = this.count;
            // Only the first count tags and values are compared, so spare array capacity never
            // affects equality.
            if (count == other.count) {
                final int[] tags = this.tags;
                final int[] otherTags = other.tags;
                for (int i = 0; i < count; i++) {
                    if (tags[i] != otherTags[i]) {
                        return false;
                    }
                }
                final Object[] values = this.values;
                final Object[] otherValues = other.values;
                for (int i = 0; i < this.count; i++) {
                    if (!values[i].equals(otherValues[i])) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        final int count = this.count;
        // Mixes count, the tags and the values over the live entries only, matching equals; an
        // empty set hashes to (527 * 31 + 17) * 31 + 17 = 506991.
        int hash = count + 527;
        final int[] tags = this.tags;
        int tagsHash = 17;
        for (int i = 0; i < count; ++i) {
            tagsHash = tagsHash * 31 + tags[i];
        }
        hash = (hash * 31 + tagsHash) * 31;
        final Object[] values = this.values;
        final int valueCount = this.count;
        int valuesHash = 17;
        for (int i = 0; i < valueCount; ++i) {
            valuesHash = valuesHash * 31 + values[i].hashCode();
        }
        return hash + valuesHash;
    }
}
