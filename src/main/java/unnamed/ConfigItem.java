package unnamed;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Element message of ConfigMessage's repeated entries:
 * a message without fields.
 */
public final class ConfigItem extends GeneratedMessageLite {
    private static final ConfigItem DEFAULT_INSTANCE = new ConfigItem();

    static {
        GeneratedMessageLite.registerDefaultInstance(ConfigItem.class, DEFAULT_INSTANCE);
    }

    public static ConfigItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
            case NEW_MUTABLE_INSTANCE:
                return new ConfigItem();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException(method.name());
        }
    }
}
