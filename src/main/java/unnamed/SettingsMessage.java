/*
 * Message with seven boolean flags. Each setter also sets its own bit in bitField0_ to record that
 * the field was assigned: enabled 1, visible 2, locked 4, hidden 8, readOnly 0x10, expanded 0x20
 * and pinned 0x40. The base class obtains a new instance, a builder, the parser and the default
 * instance through dynamicMethod. A single DEFAULT_INSTANCE is registered with the base class when
 * the class loads.
 */
package unnamed;

public final class SettingsMessage extends BaseMessage {
    private int bitField0_;
    private boolean enabled_;
    private boolean visible_;
    private boolean locked_;
    private boolean hidden_;
    private boolean readOnly_;
    private boolean expanded_;
    private boolean pinned_;
    /**
     * Must be declared before the static block so that it is already built when it is registered.
     */
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
    /**
     * Created lazily by dynamicMethod. It is volatile so that the unsynchronized first read sees a
     * fully built parser.
     */
    private static volatile MessageParser PARSER;

    @Override
    public final Object dynamicMethod(int n) {
        // Dispatches on n - 1: 0 returns byte 1, 2 the message info, 3 a new empty message, 4 a
        // builder, 5 the default instance and 6 the shared parser. Any other value, including 1,
        // reaches throw null and raises NullPointerException.
        switch (n - 1) {
            case 0: {
                return (byte)1;
            }
            case 2: {
                Object[] objectArray = new Object[]{"", "", "", "", "", "", "", ""};
                String string = "";
                return new MessageInfoHolder(DEFAULT_INSTANCE, string, objectArray);
            }
            case 3: {
                return new SettingsMessage();
            }
            case 4: {
                return new SettingsBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                MessageParser messageParser = PARSER;
                if (messageParser != null) return messageParser;
                Class<SettingsMessage> class_ = SettingsMessage.class;
                // The second check under the class lock ensures that concurrent first calls create
                // only one parser.
                synchronized (class_) {
                    messageParser = PARSER;
                    if (messageParser != null) return messageParser;
                    PARSER = messageParser = new ParserImpl(DEFAULT_INSTANCE);
                }
                return messageParser;
            }
        }
        throw null;
    }

    public static SettingsBuilder newBuilder() {
        return (SettingsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        BaseMessage.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
    }

    /**
     * Getters return the stored value without checking bitField0_, so a flag that was never set
     * reads false.
     */
    public final boolean isEnabled() {
        return this.enabled_;
    }

    public final void setEnabled(boolean value) {
        this.bitField0_ |= 1;
        this.enabled_ = value;
    }

    public final boolean isVisible() {
        return this.visible_;
    }

    public final void setVisible(boolean value) {
        this.bitField0_ |= 2;
        this.visible_ = value;
    }

    public final boolean isLocked() {
        return this.locked_;
    }

    public final void setLocked(boolean value) {
        this.bitField0_ |= 4;
        this.locked_ = value;
    }

    public final boolean isHidden() {
        return this.hidden_;
    }

    public final void setHidden(boolean value) {
        this.bitField0_ |= 8;
        this.hidden_ = value;
    }

    public final boolean isReadOnly() {
        return this.readOnly_;
    }

    public final void setReadOnly(boolean value) {
        this.bitField0_ |= 0x10;
        this.readOnly_ = value;
    }

    public final boolean isExpanded() {
        return this.expanded_;
    }

    public final void setExpanded(boolean value) {
        this.bitField0_ |= 0x20;
        this.expanded_ = value;
    }

    public final boolean isPinned() {
        return this.pinned_;
    }

    public final void setPinned(boolean value) {
        this.bitField0_ |= 0x40;
        this.pinned_ = value;
    }
}
