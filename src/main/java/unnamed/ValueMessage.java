/*
 * Protobuf-lite style message with a text string and a one-of value holding at most one of a long,
 * boolean, double, string or byte string, tracked by valueCase_. Each setter stores the boxed
 * value in the shared value field and sets the case from 1 to 5, replacing any earlier value of
 * another type. Each getter returns the stored value only when the case matches, and a type
 * default otherwise. q answers the same numbered requests as TaggedValueMessage but returns a
 * ValueBuilder, and newBuilder obtains one through h() on the default instance.
 */
package unnamed;

public final class ValueMessage extends b43 {
    private static final ValueMessage DEFAULT_INSTANCE = new ValueMessage();
    private static volatile MessageParser parser = null;
    private int bitField0;
    private String text_ = "";
    /**
     * 0 means unset, 1 long, 2 boolean, 3 double, 4 string and 5 bytes.
     */
    private int valueCase_ = 0;
    private Object value;

    static {
        b43.m(ValueMessage.class, DEFAULT_INSTANCE);
    }

    public static ValueBuilder newBuilder() {
        return (ValueBuilder) DEFAULT_INSTANCE.h();
    }

    public static ValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final void setLongValue(long value) {
        valueCase_ = 1;
        // The long is boxed into value, and getLongValue unboxes it only while the case is still
        // 1.
        this.value = value;
    }

    public final void setBoolValue(boolean value) {
        valueCase_ = 2;
        this.value = value;
    }

    public final void setDoubleValue(double value) {
        valueCase_ = 3;
        this.value = value;
    }

    public final void setStringValue(String value) {
        // A null string throws NullPointerException before the case changes, so a failed call
        // leaves the old value in place.
        value.getClass();
        valueCase_ = 4;
        this.value = value;
    }

    public final void setBytesValue(ByteArrayByteString value) {
        value.getClass();
        valueCase_ = 5;
        this.value = value;
    }

    /**
     * Maps the stored case to the reported one: 1 to 5 unchanged, unset 0 to 6, and any other
     * stored number to 0. For example, a fresh message reports 6.
     */
    public final int getValueCase() {
        int i = valueCase_;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            return i != 5 ? 0 : 5;
                        }
                        return 4;
                    }
                    return 3;
                }
                return 2;
            }
            return 1;
        }
        return 6;
    }

    // protobuf-lite dinamik yöntem çağrısı
    @Override
    public final Object q(int i) {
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
                        // Same double-checked locking as the other messages: the volatile field
                        // plus a re-read inside the class lock yields exactly one parser.
                        MessageParser parser2 = parser;
                        if (parser2 == null) {
                            synchronized (ValueMessage.class) {
                                parser2 = parser;
                                if (parser2 == null) {
                                    parser2 = new ParserImpl(DEFAULT_INSTANCE);
                                    parser = parser2;
                                }
                            }
                        }
                        return parser2;
                    }
                    return new ValueBuilder(DEFAULT_INSTANCE);
                }
                return new ValueMessage();
            }
            return new j53(
                    DEFAULT_INSTANCE,
                    "",
                    new Object[]{"", "", "", ""});
        }
        return (byte) 1;
    }

    public final String getText() {
        return text_;
    }

    public final long getLongValue() {
        if (valueCase_ == 1) {
            return (long) value;
        }
        // A value of another type or no value gives 0, not an exception.
        return 0L;
    }

    public final boolean getBoolValue() {
        // Short-circuits, so value is cast only when the case is 2. Unset or any other case gives
        // false.
        return valueCase_ == 2 && (boolean) value;
    }

    public final double getDoubleValue() {
        if (valueCase_ == 3) {
            return (double) value;
        }
        return 0.0D;
    }

    public final String getStringValue() {
        // Returns "" unless a string is stored.
        return valueCase_ == 4 ? (String) value : "";
    }

    public final i33 getBytesValue() {
        // Falls back to i33.o when no bytes value is stored.
        return valueCase_ == 5 ? (i33) value : i33.o;
    }

    public final void setText(String value) {
        value.getClass();
        // Bit 0 of bitField0 is set on every call and never cleared here, so it stays set once
        // text has been assigned.
        this.bitField0 |= 1;
        this.text_ = value;
    }
}
