/*
 * Message type in the generated-message style: a static default instance is registered with
 * AbstractMessage on class load, and dynamicMethod answers numbered requests with that instance,
 * new instances, a builder or the shared parser.
 */
package unnamed;

public final class PreferenceMessage extends AbstractMessage {
    private static final PreferenceMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField;
    private FieldValue value;
    private String name = "";
    private String description = "";

    static {
        PreferenceMessage preferenceMessage = new PreferenceMessage();
        DEFAULT_INSTANCE = preferenceMessage;
        AbstractMessage.registerDefaultInstance(PreferenceMessage.class, preferenceMessage);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // method 1 returns byte 1, 3 message info over the default instance, 4 a new message, 5 a
        // GenericBuilder, 6 the default instance and 7 the parser; 2 and any other value throw.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            if (index != 6) {
                                throw null;
                            }
                            // Double-checked locking: PARSER is volatile and re-read under the
                            // class lock, so racing first calls create one ParserImpl.
                            MessageParser parser = PARSER;
                            if (parser == null) {
                                synchronized (PreferenceMessage.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new ParserImpl(DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new GenericBuilder(DEFAULT_INSTANCE);
                }
                return new PreferenceMessage();
            }
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        }
        return (byte) 1;
    }
}
