/*
 * Schema for lite messages that handles only their unknown-field sets. Equality, hash and
 * immutability each read a message's unknownFields. Merging two messages goes to
 * LazyEntry.mergeUnknownFields with the held UnknownFieldSetSchema. New messages come from the
 * held default message. Several methods null-check the schema before they use it.
 */
package unnamed;

import java.util.Objects;

public final class GeneratedMessageSchema implements LiteSchema {
    public final MessageBase message;
    public final UnknownFieldSetSchema schema;

    public GeneratedMessageSchema(UnknownFieldSetSchema schema, ExtensionSupport extensions,
                                     MessageBase message) {
        this.schema = schema;
        this.message = message;
    }

    @Override
    public final boolean isEqual(LiteMessage first, LiteMessage second) {
        // Two messages count as equal here when their unknown-field sets are equal; the schema is
        // only checked for null.
        UnknownFieldSetSchema fieldSchema = this.schema;
        Objects.requireNonNull(fieldSchema);
        return first.unknownFields.equals(second.unknownFields);
    }

    @Override
    public final void mergeFromBytes(Object target, byte[] data, int position, int limit, ParseRegisters registers) {
        LiteMessage liteMessage = (LiteMessage) target;
        // A message still sharing the EMPTY set (compared by reference) is given a set of its own
        // from create().
        if (liteMessage.unknownFields == UnknownFieldSet2.EMPTY) {
            liteMessage.unknownFields = UnknownFieldSet2.create();
        }
        throw RuntimeHelpers.castError(target);
    }

    @Override
    public final int computeHash(LiteMessage message) {
        UnknownFieldSetSchema fieldSchema = schema;
        Objects.requireNonNull(fieldSchema);
        return message.unknownFields.hashCode();
    }

    @Override
    public final void mergeFrom(Object first, Object second) {
        LazyEntry.mergeUnknownFields(schema, first, second);
    }

    @Override
    public final LiteMessage newInstance() {
        MessageBase defaultMessage = message;
        // For a LiteMessage default, copyInstance supplies the new message.
        if (defaultMessage instanceof LiteMessage) {
            return ((LiteMessage) defaultMessage).copyInstance();
        }
        return ((MessageBuilder) ((LiteMessage) defaultMessage).dispatchMethod(5)).build();
    }

    @Override
    public final void makeImmutable(Object target) {
        UnknownFieldSetSchema fieldSchema = schema;
        // Calling getClass() on the schema throws NullPointerException when it is null, the same
        // check requireNonNull gives in the other methods.
        fieldSchema.getClass();
        UnknownFieldSet2 fields = ((LiteMessage) target).unknownFields;
        // Clearing mutable marks the unknown-field set read-only; a set that is already immutable
        // is left as it is.
        boolean isMutable = fields.mutable;
        if (isMutable) {
            fields.mutable = false;
        }
    }

    @Override
    public final boolean isInitialized(Object target) {
        throw RuntimeHelpers.castError(target);
    }
}
