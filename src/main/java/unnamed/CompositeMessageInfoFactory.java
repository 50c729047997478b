/*
 * Answers for a message type by asking the entries of factories in array order: creation uses the
 * first one that supports the type, and support is true when any one does. The public array must
 * be assigned before either call.
 */
package unnamed;

final public class CompositeMessageInfoFactory implements MessageInfoFactory2 {
    public MessageInfoFactory2[] factories;

    @Override
    public final MessageInfo3 createMessageInfo(Class messageType) {
        for (MessageInfoFactory2 factory : factories) {
            if (factory.isSupported(messageType)) {
                return factory.createMessageInfo(messageType);
            }
        }
        // A type that no factory supports cannot be described.
        throw new UnsupportedOperationException("No factory is available for message type: " + messageType.getName());
    }

    @Override
    public final boolean isSupported(Class messageType) {
        for (MessageInfoFactory2 factory : factories) {
            if (factory.isSupported(messageType)) {
                return true;
            }
        }
        return false;
    }
}
