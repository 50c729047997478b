/*
 * Keeps a mutable working copy of a Message built from an immutable default instance, and freezes
 * it when built. The constructor rejects a mutable default. buildPartial freezes the working
 * message in place through its registry schema and returns that same object, and build also
 * requires it to pass the initialization check. ensureMutable replaces a frozen working message
 * with a new mutable instance merged from it.
 */
package unnamed;

/**
 * The base class for abstract message builders.
 */
public abstract class AbstractMessageBuilder implements Cloneable {
    public Message message;
    public final Message defaultInstance;

    public AbstractMessageBuilder(Message defaultInstance) {
        this.defaultInstance = defaultInstance;
        if (defaultInstance.isMutable()) {
            Checks.fail("Default instance must be immutable.");
            // Marks the end of this path for the compiler; if reached, throwing null raises a
            // NullPointerException.
            throw null;
        }
        message = defaultInstance.newMutableInstance();
    }

    public final Message build() {
        Message result = buildPartial();

        if (!Message.isInitialized(result, true)) {
            throw new MissingFieldsException();
        }
        return result;
    }

    public final Message buildPartial() {
        // A message that is already frozen is returned as is, so repeated calls return one
        // instance without re-running makeImmutable.
        if (!message.isMutable()) {
            return message;
        }
        SchemaRegistry registry = SchemaRegistry.INSTANCE;
        registry.schemaFor(message.getClass()).makeImmutable(message);
        message.markImmutable();
        return message;
    }

    public final void ensureMutable() {
        if (!message.isMutable()) {
            Message newMessage = defaultInstance.newMutableInstance();
            Message oldMessage = message;
            SchemaRegistry registry = SchemaRegistry.INSTANCE;
            registry.schemaFor(newMessage.getClass()).mergeFrom(newMessage, oldMessage);
            message = newMessage;
        }
    }

    @Override
    public final Object clone() {
        AbstractMessageBuilder builder =
                (AbstractMessageBuilder) defaultInstance.dynamicMethod(5);
        AbstractMessageBuilder builder2 = builder;
        // The new builder receives this builder's frozen message, so both hold the same object
        // until either calls ensureMutable.
        builder2.message = buildPartial();
        return builder2;
    }
}
