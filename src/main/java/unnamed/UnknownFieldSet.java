/*
 * Stores protocol-buffer fields kept as raw entries, in parallel tags and objects arrays whose
 * first count slots are live. Each tag packs the field number above three wire-type bits, and the
 * wire type fixes the value's class: Long for varint and fixed64, ByteData for length-delimited, a
 * nested UnknownFieldSet for groups, Integer for fixed32. addField appends while mutable, growing
 * both arrays through ensureCapacity, and getSerializedSize and writeTo walk the same entries. The
 * size is cached on first computation and addField leaves the cache in place, so sizing belongs
 * after the last add.
 */
package unnamed;

import java.util.Arrays;

public final class UnknownFieldSet {
    /**
     * Shared empty instance; being immutable, addField on it goes to Logger2.fail.
     */
    public static final UnknownFieldSet DEFAULT_INSTANCE;
    /**
     * Live entries; slots from count up are spare capacity.
     */
    public int count;
    public int[] tags;
    public Object[] objects;
    public boolean mutable;
    public int memoizedSerializedSize = -1;

    static {
        UnknownFieldSet unknownFieldSet = new UnknownFieldSet(0, new int[0], new Object[0], false);
        DEFAULT_INSTANCE = unknownFieldSet;
    }

    public UnknownFieldSet(int count, int[] tags, Object[] objects, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.objects = objects;
        this.mutable = mutable;
    }

    public static UnknownFieldSet newInstance() {
        // Mutable, with room for eight entries before any growth.
        return new UnknownFieldSet(0, new int[8], new Object[8], true);
    }

    // Wire types: 0 varint, 1 fixed64, 2 length-delimited, 3 group, 5 fixed32.
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int total = 0;
        for (int index = 0; index < this.count; index++) {
            int tag = this.tags[index];
            // E.g. tag 26 (binary 11010) gives field 3, wire type 2.
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            int tagSize;
            int valueSize;
            if (wireType != 0) {
                if (wireType == 1) {
                    ((Long) this.objects[index]).getClass();
                    // The tag is sized with its wire-type bits cleared, which never changes a
                    // varint's length.
                    total = MessageWriter.tagSize(fieldNumber << 3) + 8 + total;
                    continue;
                }
                if (wireType == 2) {
                    ByteData byteData = (ByteData) this.objects[index];
                    int fieldTagSize = MessageWriter.tagSize(fieldNumber << 3);
                    int length = byteData.size();
                    // lengthDelimited gets the payload length twice with the tag size and running
                    // total, and returns the new total.
                    total = WireSizes.lengthDelimited(length, length, fieldTagSize, total);
                    continue;
                }
                if (wireType != 3) {
                    if (wireType != 5) {
                        // Wire types 4, 6 and 7 end up here.
                        throw new IllegalStateException(new InvalidWireTypeException());
                    }
                    ((Integer) this.objects[index]).getClass();
                    total = MessageWriter.tagSize(fieldNumber << 3) + 4 + total;
                    continue;
                }
                // A group is framed by a start and an end tag.
                int groupTagSize = MessageWriter.tagSize(fieldNumber << 3);
                // Both tags count, and the nested set is sized recursively.
                tagSize = groupTagSize + groupTagSize;
                valueSize = ((UnknownFieldSet) this.objects[index]).getSerializedSize();
            } else {
                long longValue = ((Long) this.objects[index]).longValue();
                tagSize = MessageWriter.tagSize(fieldNumber << 3);
                // Varint values take a variable number of bytes, e.g. 300 takes two.
                valueSize = MessageWriter.varintSize(longValue);
            }
            total = valueSize + tagSize + total;
        }
        this.memoizedSerializedSize = total;
        return total;
    }

    public final void addField(int tag, Object value) {
        if (this.mutable) {
            ensureCapacity(this.count + 1);
            int[] tags = this.tags;
            int count = this.count;
            tags[count] = tag;
            this.objects[count] = value;
            this.count = count + 1;
            return;
        }
        // Immutable sets such as DEFAULT_INSTANCE go to Logger2.fail and store nothing.
        Logger2.fail();
    }

    public final void writeTo(ServiceChannel channel) throws MessageException {
        // Writes entries in insertion order through the MessageWriter held as channel.target; a
        // group recurses with the same channel between a start tag of type 3 and an end tag of
        // type 4.
        MessageWriter writer = (MessageWriter) channel.target;
        if (this.count != 0) {
            for (int i = 0; i < this.count; i++) {
                int tag = this.tags[i];
                Object value = this.objects[i];
                int fieldNumber = tag >>> 3;
                int wireType = tag & 7;
                if (wireType != 0) {
                    if (wireType != 1) {
                        if (wireType != 2) {
                            if (wireType != 3) {
                                if (wireType != 5) {
                                    // An invalid wire type is reported and ends this set's loop,
                                    // so its later entries are not emitted.
                                    ErrorReporter2.reportError(new InvalidWireTypeException());
                                    return;
                                }
                                writer.writeFixed32(fieldNumber, ((Integer) value).intValue());
                            } else {
                                writer.writeTag(fieldNumber, 3);
                                ((UnknownFieldSet) value).writeTo(channel);
                                writer.writeTag(fieldNumber, 4);
                            }
                        } else {
                            writer.writeBytes(fieldNumber, (ByteData) value);
                        }
                    } else {
                        writer.writeFixed64(fieldNumber, ((Long) value).longValue());
                    }
                } else {
                    writer.writeVarint64(fieldNumber, ((Long) value).longValue());
                }
            }
        }
    }

    public final void ensureCapacity(int minCapacity) {
        int[] tags = this.tags;
        // Grows to count plus half when that suffices, else to exactly minCapacity, never below 8.
        // E.g. count 8 and minCapacity 9: 8 + 4 = 12 ≥ 9, so 12 slots; on the empty default,
        // minCapacity 1 rises to 8.
        if (minCapacity > tags.length) {
            int count = this.count;
            int half = count / 2;
            int grown = count + half;
            if (half + count >= minCapacity) {
                minCapacity = grown;
            }
            if (minCapacity < 8) {
                minCapacity = 8;
            }
            this.tags = Arrays.copyOf(tags, minCapacity);
            this.objects = Arrays.copyOf(this.objects, minCapacity);
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Only the first count tags and objects are compared, so spare capacity and the mutable
        // flag don't affect equality; stored objects must be non-null.
        if (this != other) {
            if (other != null && (other instanceof UnknownFieldSet)) {
                UnknownFieldSet that = (UnknownFieldSet) other;
                int count = this.count;
                if (count == that.count) {
                    int[] tags = this.tags;
                    int[] otherTags = that.tags;
                    for (int i = 0; i < count; i++) {
                        if (tags[i] != otherTags[i]) {
                            return false;
                        }
                    }
                    Object[] objects = this.objects;
                    Object[] otherObjects = that.objects;
                    int size = this.count;
                    for (int i = 0; i < size; i++) {
                        if (!objects[i].equals(otherObjects[i])) {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes count, then live tags, then live objects, each sequence seeded with 17, matching
        // equals. An empty set gives (527 * 31 + 17) * 31 + 17 = 506991.
        int result = this.count + 527;
        int[] tags = this.tags;
        int tagsHash = 17;
        for (int i = 0; i < this.count; i++) {
            tagsHash = (tagsHash * 31) + tags[i];
        }
        int combined = ((result * 31) + tagsHash) * 31;
        Object[] objects = this.objects;
        int size = this.count;
        int objectsHash = 17;
        for (int i = 0; i < size; i++) {
            objectsHash = (objectsHash * 31) + objects[i].hashCode();
        }
        return combined + objectsHash;
    }
}
