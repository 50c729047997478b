/*
 * A minimal generated message with one string field and a registered default instance.
 * dynamicMethod returns the default instance, a builder, a new instance, the field layout or a
 * constant byte, depending on the code.
 */
package unnamed;

public final class GeneratedMessage2 extends ChannelConfig {
    private String value;
    private int bitField0;
    private static final GeneratedMessage2 DEFAULT_INSTANCE;

    public GeneratedMessage2() {
        super();
        this.value = "";
    }

    @Override
    public final Object dynamicMethod(final int n) {
        // Codes are shifted down by one. Example: n=6 gives the default instance, n=5 a builder,
        // n=4 a new message, n=3 the layout and n=1 the byte 1; there is no parser case, so n=7
        // falls to default.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 5: {
                return GeneratedMessage2.DEFAULT_INSTANCE;
            }
            case 4: {
                return new GeneratedMessage2Builder(GeneratedMessage2.DEFAULT_INSTANCE);
            }
            case 3: {
                return new GeneratedMessage2();
            }
            case 2: {
                return new FieldLayout(GeneratedMessage2.DEFAULT_INSTANCE, "", new Object[] { "", "" });
            }
            case 0: {
                return (byte) 1;
            }
        }
    }

    static {
        ChannelConfig.registerDefault(GeneratedMessage2.class, DEFAULT_INSTANCE = new GeneratedMessage2());
    }
}
