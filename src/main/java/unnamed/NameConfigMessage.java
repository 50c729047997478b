/*
 * Holds a name, a description and a nested config, each setter recording in bitField0_ which field
 * has been set: name 1, config 2, description 4. One default instance, created in the static block
 * and passed to b43.m, backs newBuilder and the operations that q hands out by numeric code. The
 * parser is created lazily on first request and then shared.
 */
package unnamed;

public final class NameConfigMessage extends b43 {
    private static final NameConfigMessage DEFAULT_INSTANCE;
    private static volatile f53 PARSER;
    private int bitField0_;
    private ConfigMessage config_;
    private String name_ = "";
    private String description_ = "";

    public static NameConfigBuilder newBuilder() {
        // The builder comes from the default instance's h, so every builder starts from that
        // shared instance.
        return (NameConfigBuilder) DEFAULT_INSTANCE.h();
    }

    // Dispatches the message runtime operations by their code
    @Override
    public final Object q(int i) {
        // Codes start at 1: code 1 returns the byte 1, 3 a j53 over the default instance, 4 a new
        // empty message, 5 a builder, 6 the default instance and 7 the parser; any other code, 2
        // included, reaches throw null and raises NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new j53(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new NameConfigMessage();
            case 4:
                return new NameConfigBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                f53 messageParser = PARSER;
                // PARSER is volatile and checked again inside the lock, so concurrent first
                // callers all get one shared a43.
                if (messageParser == null) {
                    synchronized (NameConfigMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new a43(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                throw null;
        }
    }

    static {
        NameConfigMessage nameConfigMessage = new NameConfigMessage();
        DEFAULT_INSTANCE = nameConfigMessage;
        b43.m(NameConfigMessage.class, nameConfigMessage);
    }

    public final String getName() {
        return this.name_;
    }

    public final void setName(String str) {
        // Dereferencing str throws NullPointerException for null before the bit or field changes.
        str.getClass();
        this.bitField0_ |= 1;
        this.name_ = str;
    }

    public final void setConfig(ConfigMessage configMessage) {
        // Unlike the string setters this one does not reject null, and still sets bit 2.
        this.config_ = configMessage;
        this.bitField0_ |= 2;
    }

    public final void setDescription(String str) {
        str.getClass();
        this.bitField0_ |= 4;
        this.description_ = str;
    }
}
