/*
 * Wraps a field set (UnknownFieldSet3) for protobuf-style messages. writeField serializes one
 * value to ProtoOutput according to its field kind. makeImmutable makes nested messages immutable
 * and then freezes the field set. equals and hashCode both delegate to the field set, so they stay
 * consistent. The static block builds and freezes one instance and discards it.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class MessageWrapper {
    public static final int DEFAULT_TAG = 0;
    public final UnknownFieldSet3 unknownFields;

    public boolean frozen;

    static {
        new MessageWrapper(0);
    }

    public MessageWrapper() {
        unknownFields = new UnknownFieldSet3();
    }

    public MessageWrapper(int i) {
        unknownFields = new UnknownFieldSet3();
        // The second call returns at once if the first one set frozen.
        makeImmutable();
        makeImmutable();
    }

    /**
     * For a non-group kind, the tag is written from number and type.wireTypeId, then the value in
     * the encoding chosen by the kind's ordinal. A group is written between a start tag of wire
     * type 3 and an end tag of wire type 4, the protobuf group markers.
     */
    public static void writeField(ProtoOutput output, ProtoFieldKind type, int number, Object value) throws IOException {
        if (type != ProtoFieldKind.GROUP) {
            output.writeInt32(number, type.wireTypeId);
            ProtoValueKind valueKind = ProtoValueKind.INT;
            switch (type.ordinal()) {
                case 0:
                    // A double is written as its raw 64-bit pattern, and a float below as its raw
                    // 32-bit pattern.
                    output.writeInt64NoTag(Double.doubleToRawLongBits((double) value));
                    break;
                case 1:
                    output.writeInt32NoTag(Float.floatToRawIntBits((float) value));
                    break;
                case 8:
                    // A string value may already be encoded as ByteString2, which is written as
                    // is.
                    if (value instanceof ByteString2) {
                        output.writeMessageNoTag((ByteString2) value);
                        break;
                    } else {
                        output.writeStringNoTag((String) value);
                        break;
                    }
                case 9:
                    ProtoMessageBase messageValue = (ProtoMessageBase) value;
                    messageValue.writeTo(output);
                    break;
                case 10:
                    output.writeByteStringNoTag((MessageLite2) value);
                    break;
                case 2:
                case 3:
                    output.writeUInt64NoTag((long) value);
                    break;
                case 4:
                    output.writeFixed32NoTag((int) value);
                    break;
                case 12:
                    output.writeUInt32NoTag((int) value);
                    break;
                case 5:
                case 15:
                    output.writeInt64NoTag((long) value);
                    break;
                case 6:
                case 14:
                    output.writeInt32NoTag((int) value);
                    break;
                case 7:
                    // A boolean takes one byte, 1 or 0.
                    output.writeRawByte((boolean) value ? (byte) 1 : (byte) 0);
                    break;
                case 11:
                    if (value instanceof ByteString2) {
                        output.writeMessageNoTag((ByteString2) value);
                        break;
                    } else {
                        byte[] bytes = (byte[]) value;
                        output.writeBytes(bytes.length, bytes);
                        break;
                    }
                case 13:
                    // A Countable value is written as its count().
                    if (value instanceof Countable) {
                        output.writeFixed32NoTag(((Countable) value).count());
                        break;
                    } else {
                        output.writeFixed32NoTag((int) value);
                        break;
                    }
                case 16:
                    int intValue = (int) value;
                    // ZigZag encoding: -1 gives (-2) ^ (-1) = 1 and 1 gives 2 ^ 0 = 2, so small
                    // values of either sign stay small as unsigned numbers. The long case below
                    // works the same with a shift of 63.
                    output.writeUInt32NoTag((intValue << 1) ^ (intValue >> 31));
                    break;
                case 17:
                    long longValue = (long) value;
                    output.writeUInt64NoTag((longValue << 1) ^ (longValue >> 63));
                    break;
                default:
                    break;
            }
        } else {
            MessageLite2 messageValue = (MessageLite2) value;
            output.writeInt32(number, 3);
            ((ProtoMessageBase) messageValue).writeTo(output);
            output.writeInt32(number, 4);
        }
    }

    /**
     * Walks the field set's array entries, then its overflow entries, making each nested
     * ProtoMessageBase immutable through its schema and then itself. If the set is not yet
     * immutable and still holds an entry, it calls ErrorReporter2.fail and returns without setting
     * frozen. Otherwise the overflow maps become unmodifiable, and the set and this wrapper are
     * marked frozen.
     */
    public final void makeImmutable() {
        // frozen makes repeated calls return immediately.
        if (frozen) {
            return;
        }

        UnknownFieldSet3 unknownFieldSet = this.unknownFields;
        int fieldCount = unknownFieldSet.entryCount;
        int i = 0;
        while (true) {
            Object value;
            if (i >= fieldCount) {
                Iterator overflowIterator = unknownFieldSet.overflowEntries().iterator();
                while (overflowIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) overflowIterator.next();
                    value = entry.getValue();
                    if (value instanceof ProtoMessageBase) {
                        ProtoMessageBase message = (ProtoMessageBase) value;
                        SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
                        message.makeImmutable();
                    }
                }
                if (!unknownFieldSet.immutable) {
                    int count = unknownFieldSet.entryCount;
                    if (count <= 0) {
                        Iterator iterator = unknownFieldSet.overflowEntries().iterator();
                        if (iterator.hasNext()) {
                            Map.Entry mapEntry = (Map.Entry) iterator.next();
                            mapEntry.getKey().getClass();
                            ErrorReporter2.fail();
                            return;
                        }
                    } else {
                        unknownFieldSet.entryAt(0).key.getClass();
                        ErrorReporter2.fail();
                        return;
                    }
                }
                if (!unknownFieldSet.immutable) {
                    // Empty maps are replaced by the shared Collections.EMPTY_MAP instead of a new
                    // unmodifiable view.
                    unknownFieldSet.overflowMap = unknownFieldSet.overflowMap.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(unknownFieldSet.overflowMap);
                    unknownFieldSet.descendingOverflowMap = unknownFieldSet.descendingOverflowMap.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(unknownFieldSet.descendingOverflowMap);
                    unknownFieldSet.immutable = true;
                }
                this.frozen = true;
                return;
            } else {
                value = unknownFieldSet.entryAt(i).value;
                if (value instanceof ProtoMessageBase) {
                    ProtoMessageBase msg = (ProtoMessageBase) value;
                    SchemaRegistry.INSTANCE.schemaFor(msg.getClass()).makeImmutable(msg);
                    msg.makeImmutable();
                }
                i++;
            }
        }
    }

    /**
     * Returns a new wrapper with an empty field set only when the current set has no array or
     * overflow entries. Any entry leads to ErrorReporter2.fail and a null result, or a throw when
     * the first overflow key is null.
     */
    @Override
    public final Object clone() {
        MessageWrapper clone = new MessageWrapper();
        UnknownFieldSet3 unknownFieldSet = this.unknownFields;
        int count = unknownFieldSet.entryCount;
        if (count <= 0) {
            Iterator iterator = unknownFieldSet.overflowEntries().iterator();
            if (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getKey() == null) {
                    entry.getValue();
                    throw null;
                }
                ErrorReporter2.fail();
                return null;
            }
            return clone;
        }
        unknownFieldSet.entryAt(0).key.getClass();
        ErrorReporter2.fail();
        return null;
    }

    /**
     * Two wrappers are equal when their field sets are equal; frozen is not compared.
     */
    @Override
    public final boolean equals(Object instance) {
        if (this == instance) {
            return true;
        }
        boolean isInstance = instance instanceof MessageWrapper;
        if (!isInstance) {
            return false;
        }
        MessageWrapper other = (MessageWrapper) instance;
        return unknownFields.equals(other.unknownFields);
    }

    @Override
    public final int hashCode() {
        return unknownFields.hashCode();
    }
}
