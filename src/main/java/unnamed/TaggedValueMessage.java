/*
 * Protobuf-lite style message holding a text string and a long value, exposed here only through
 * getters. The static block registers the shared default instance with b43. q answers numbered
 * requests, and the default instance is shared by q, getDefaultInstance and the parser it creates.
 */
package unnamed;

public final class TaggedValueMessage extends b43 {
    private static final TaggedValueMessage DEFAULT_INSTANCE = new TaggedValueMessage();
    private static volatile MessageParser parser = null;

    private long longValue;
    private int bitField0;

    private String text_ = "";

    static {
        b43.m(TaggedValueMessage.class, DEFAULT_INSTANCE);
    }

    public static TaggedValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // protobuf-lite dinamik yöntem çağrısı
    @Override
    public final Object q(int i) {
        // Requests are shifted down by one: 0 gives the byte 1, 2 a new j53, 3 a new empty
        // message, 4 a GenericBuilder, 5 the default instance and 6 the parser. For example, i = 7
        // gives 6. Any other value throws.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 == 5) {
                            return DEFAULT_INSTANCE;
                        }
                        if (i2 != 6) {
                            throw null;
                        }
                        // Double-checked locking: the volatile read skips the lock once the parser
                        // exists, and the second read inside the lock stops two threads from each
                        // creating one.
                        MessageParser parser2 = parser;
                        if (parser2 == null) {
                            synchronized (TaggedValueMessage.class) {
                                parser2 = parser;
                                if (parser2 == null) {
                                    parser2 = new ParserImpl(DEFAULT_INSTANCE);
                                    parser = parser2;
                                }
                            }
                        }
                        return parser2;
                    }
                    return new GenericBuilder(DEFAULT_INSTANCE);
                }
                return new TaggedValueMessage();
            }
            return new j53(
                    DEFAULT_INSTANCE,
                    "",
                    new Object[]{"", "", ""});
        }
        return (byte) 1;
    }

    public final String getText() {
        return this.text_;
    }

    public final long getLongValue() {
        return this.longValue;
    }
}
