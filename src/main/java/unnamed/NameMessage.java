/*
 * Message type with a name string and a value string, both starting empty, plus a bit field.
 * dynamicMethod answers numbered requests from the AbstractMessage machinery with new instances,
 * builders, the shared default instance and a parser that is built on first use. The static block
 * creates and registers that default instance when the class loads.
 */
package unnamed;

public final class NameMessage extends AbstractMessage
{
    private int bitField;
    private String name;
    private String value;

    public NameMessage() {
        name = "";
        value = "";
    }

    @Override
    public final Object dynamicMethod(final int i) {
        // Codes are shifted down by one: 1 returns the byte 1, 3 the message info, 4 a new
        // instance, 5 a builder, 6 the default instance and 7 the parser; 2 and every other code
        // reach throw null, which raises a NullPointerException.
        switch (i - 1) {
            default: {
                throw null;
            }
            case 0: {
                return (byte)1;
            }
            case 2: {
                final String s = "";
                return new RawMessageInfo(NameMessage.DEFAULT_INSTANCE, "", new Object[] { s, s, s });
            }
            case 3: {
                return new NameMessage();
            }
            case 4: {
                return new GenericBuilder(NameMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return NameMessage.DEFAULT_INSTANCE;
            }
            case 6: {
                MessageParser parser = NameMessage.PARSER;
                // Double-checked creation: the volatile PARSER is read again under the class lock,
                // so concurrent first calls build only one parser.
                if (parser == null) {
                    synchronized (NameMessage.class) {
                        parser = NameMessage.PARSER;
                        if (parser == null) {
                            parser = new ParserImpl(NameMessage.DEFAULT_INSTANCE);
                            NameMessage.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
    }

    public final String getName() {
        return name;
    }

    private static final NameMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;

    static {
        AbstractMessage.registerDefaultInstance(NameMessage.class, DEFAULT_INSTANCE = new NameMessage());
    }
}
