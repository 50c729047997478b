package unnamed;

import androidx.datastore.preferences.protobuf.GeneratedMessageLite;

/**
 * Kind 0 (INSTANCE) supports the generated lite message classes; kind 1 supports no class and is
 * the fallback when no other factory is found.
 */
public final class LiteMessageInfoFactory implements MessageInfoFactory2, MessageFactory {
    public static final LiteMessageInfoFactory INSTANCE = new LiteMessageInfoFactory((byte) 0);

    public final byte kind;

    public LiteMessageInfoFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean isSupported(Class messageType) {
        return kind == 0 && GeneratedMessageLite.class.isAssignableFrom(messageType);
    }

    @Override
    public MessageInfo3 createMessageInfo(Class messageType) {
        if (kind != 0) {
            throw new IllegalStateException("This should never be called.");
        }
        if (!isSupported(messageType)) {
            throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
        }
        // The generated classes describe themselves only to the library's own runtime.
        throw new RuntimeException("Unable to get message info for " + messageType.getName());
    }

    @Override
    public boolean isMessageTypeSupported(Class messageType) {
        return isSupported(messageType);
    }

    @Override
    public Object messageInfoFor(Class messageType) {
        return createMessageInfo(messageType);
    }
}
