/*
 * Message class whose single dynamicMethod dispatches on a method code to return the
 * initialization flag, the field layout, a new instance, a builder, the shared default instance or
 * a lazily built parser. The default instance is created and registered with BaseMessage when the
 * class loads, and both the builder and the parser are built from it.
 */
package unnamed;

public final class ProtoMessage2 extends BaseMessage {
    private boolean bit;
    private ProtoList entries = ArrayProtoList.EMPTY;
    private int bitField;
    private String text = "";
    private static volatile MessageParser PARSER;

    private static final ProtoMessage2 DEFAULT_INSTANCE;

    @Override
    public final Object dynamicMethod(int n) {
        int typeCase;
        // Codes are one-based, so n of 3 becomes case 2 and returns the layout; n of 2, and any n
        // below 1 or above 7, reach the throw.
        typeCase = n - 1;
        if (typeCase == 0) {
            return (byte) 1;
        } else {
            if (typeCase == 2) {
                ProtoMessage2 file = DEFAULT_INSTANCE;
                return new MessageLayout(file, "", new Object[]{"", "", "", EntryMessage.class, ""});
            } else {
                if (typeCase == 3) {
                    return new ProtoMessage2();
                } else {
                    if (typeCase == 4) {
                        return new GenericBuilder(DEFAULT_INSTANCE);
                    } else {
                        if (typeCase == 5) {
                            return DEFAULT_INSTANCE;
                        } else {
                            if (typeCase == 6) {
                                // Double-checked locking: the volatile field is read once without
                                // the lock, then rechecked under the class lock so only one parser
                                // is ever stored.
                                MessageParser parser = PARSER;
                                if (parser == null) {
                                    synchronized (ProtoMessage2.class) {
                                        parser = PARSER;
                                        if (parser == null) {
                                            parser = new ParserImpl(DEFAULT_INSTANCE);
                                            PARSER = parser;
                                        }
                                    }
                                }
                                return parser;
                            } else {
                                throw null;
                            }
                        }
                    }
                }
            }
        }
    }

    static {
        ProtoMessage2 protoFile;
        protoFile = new ProtoMessage2();
        DEFAULT_INSTANCE = protoFile;
        BaseMessage.registerDefault(ProtoMessage2.class, protoFile);
    }

    public final String getText() {
        return this.text;
    }
}
