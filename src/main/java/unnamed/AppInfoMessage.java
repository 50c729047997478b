/*
 * Holds a lite protocol-buffer style message with two nested messages, a boolean and a string, and
 * tracks which fields are set in a bit mask. The static block creates one default instance and
 * registers it with the base class. dynamicMethod switches on an integer code to return that
 * instance, a builder, a fresh object, a field schema, a constant byte or the lazily built parser.
 * The nested-message getters fall back to their types' default instances, so an unset nested field
 * reads as a default message rather than null.
 */
package unnamed;

public final class AppInfoMessage extends LiteMessageBase {

    /**
     * Presence bits: 1 is checked by hasAppInfo, 2 by hasSettings, 4 by hasDelay and 8 by hasName;
     * setName sets bit 8, so hasName turns true after it.
     */
    private int bitField0;
    private SessionSettings appInfo;
    private SettingsMessage settings;
    private boolean enabled;
    private String name;
    private static final AppInfoMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;

    public AppInfoMessage() {
        this.name = "";
    }

    public static AppInfoMessage getDefaultInstance() {
        return AppInfoMessage.DEFAULT_INSTANCE;
    }

    public void setName(final String s) {
        this.bitField0 |= 8;
        this.name = s;
    }

    @Override
    public final Object dynamicMethod(final int i) {
        // Codes are shifted down by one. Example: i=7 reaches case 6 and returns the parser, i=6
        // the default instance, i=5 a builder, i=4 a new message, i=3 the schema and i=1 the byte
        // 1; i=2 and any other code fall to default.
        switch (i - 1) {
            default: {
                throw null;
            }
            case 6: {
                // Double-checked locking: the volatile read skips the class lock once a parser
                // exists, and the second read inside the lock stops two threads from each creating
                // one.
                MessageParser parser = AppInfoMessage.PARSER;
                if (parser == null) {
                    synchronized (AppInfoMessage.class) {
                        parser = AppInfoMessage.PARSER;
                        if (parser == null) {
                            AppInfoMessage.PARSER = (parser = new ParserImpl(AppInfoMessage.DEFAULT_INSTANCE));
                        }
                    }
                }
                return parser;
            }
            case 5: {
                return AppInfoMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                return new AppInfoMessageBuilder(AppInfoMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                return new AppInfoMessage();
            }
            case 2: {
                return new FieldSchema(AppInfoMessage.DEFAULT_INSTANCE, "", new Object[] { "", "", "", "", "" });
            }
            case 0: {
                return (byte) 1;
            }
        }
    }

    public boolean hasAppInfo() {
        return (this.bitField0 & 0x1) != 0x0;
    }

    public SessionSettings getAppInfo() {
        final SessionSettings appInfo = this.appInfo;
        return (appInfo == null) ? SessionSettings.getDefaultInstance() : appInfo;
    }

    public boolean hasSettings() {
        return (this.bitField0 & 0x2) != 0x0;
    }

    public SettingsMessage getSettings() {
        final SettingsMessage settings = this.settings;
        return (settings == null) ? SettingsMessage.getDefaultInstance() : settings;
    }

    public boolean hasDelay() {
        return (this.bitField0 & 0x4) != 0x0;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public boolean hasName() {
        return (this.bitField0 & 0x8) != 0x0;
    }

    public String getName() {
        return this.name;
    }

    static {
        // DEFAULT_INSTANCE is assigned inside the registration call, so it is already set when
        // registerDefault receives it.
        LiteMessageBase.registerDefault(AppInfoMessage.class, DEFAULT_INSTANCE = new AppInfoMessage());
    }
}
