/*
 * Protocol-buffer-style message with a string value, boolean enabled and active flags, and an int
 * count, each with a presence bit in bitField0_. The static block creates DEFAULT_INSTANCE and
 * registers it with AbstractMessage when the class loads. dynamicMethod switches on method - 1: 0
 * returns byte 1, 2 returns RawMessageInfo, 3 a new message, 4 a MessageBuilder3, 5
 * DEFAULT_INSTANCE, and 6 the lazily built parser.
 */
package unnamed;

public final class ProtoMessage3 extends AbstractMessage {
    private int bitField0_;
    private String value_ = "";
    private boolean enabled_;
    private boolean active_;
    private int count_;
    private static final ProtoMessage3 DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;

    static {
        ProtoMessage3 protoMessage5 = new ProtoMessage3();

        DEFAULT_INSTANCE = protoMessage5;
        AbstractMessage.registerDefault(ProtoMessage3.class, (AbstractMessage) protoMessage5);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Any other index, such as method = 2 giving 1, falls through to throw null, which raises
        // NullPointerException.
        int methodIndex = method - 1;
        if (methodIndex != 0) {
            if (methodIndex != 2) {
                if (methodIndex == 3) {
                    return new ProtoMessage3();
                } else if (methodIndex == 4) {
                    return new MessageBuilder3(ProtoMessage3.DEFAULT_INSTANCE);
                } else {
                    Object object0 = null;

                    if (methodIndex == 5) {
                        return ProtoMessage3.DEFAULT_INSTANCE;
                    } else if (methodIndex == 6) {
                        // The volatile PARSER is read once without a lock and again under the
                        // class lock, so racing threads create only one ParserImpl and all see it.
                        Object object1 = ProtoMessage3.PARSER;

                        if (object1 == null) {
                            Class class0 = ProtoMessage3.class;

                            synchronized(class0) {
                                object1 = ProtoMessage3.PARSER;
                                if (object1 == null) {
                                    object1 = new ParserImpl(ProtoMessage3.DEFAULT_INSTANCE);
                                    ProtoMessage3.PARSER = (MessageParser) object1;
                                }
                            }
                        }
                        object0 = object1;
                    } else {
                        throw null;
                    }
                    return object0;
                }
            } else {
                Object[] objArray = new Object[]{"", "", "", "", ""};
                ProtoMessage3 protoMessage5 = ProtoMessage3.DEFAULT_INSTANCE;
                return new RawMessageInfo(protoMessage5, "", objArray);
            }
        } else {
            return (byte) 1;
        }
    }

    public final String getValue() {
        return this.value_;
    }

    public final boolean hasEnabled() {
        // Presence bits are 0x1 value, 0x2 enabled, 0x4 active and 0x8 count; bitField0_ = 0x6
        // makes hasEnabled and hasActive true and hasCount false.
        return (this.bitField0_ & 0x2) != 0;
    }

    public final boolean isEnabled() {
        return this.enabled_;
    }

    public final boolean hasActive() {
        return (this.bitField0_ & 0x4) != 0;
    }

    public final boolean isActive() {
        return this.active_;
    }

    public final boolean hasCount() {
        return (this.bitField0_ & 0x8) != 0;
    }

    public final int getCount() {
        return this.count_;
    }

    public final void setValue(String stringX) {
        // A null argument throws NullPointerException here, before the presence bit is set or the
        // field is changed.
        stringX.getClass();
        this.bitField0_ |= 0x1;
        this.value_ = stringX;
    }
}
