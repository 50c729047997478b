/*
 * Message type with one shared default instance, which is created and registered with
 * ChannelConfig when the class loads. dispatch answers framework requests by operation number,
 * returning the initialized flag, schema info, a new instance, a builder or the default.
 */
package unnamed;

public final class ComplianceRequest extends ChannelConfig {
    private static final ComplianceRequest DEFAULT_INSTANCE;
    private int bitField0_;
    private int value_;

    static {
        ComplianceRequest complianceRequest = new ComplianceRequest();
        DEFAULT_INSTANCE = complianceRequest;
        ChannelConfig.registerDefault(ComplianceRequest.class, complianceRequest);
    }

    public static ComplianceRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatch(int i) {
        // The code is shifted down by one, so code 1 yields the byte 1, codes 3 to 6 yield the
        // other results, and any other code throws.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", EnumVerifiers.valueVerifier});
            case 3:
                return new ComplianceRequest();
            case 4:
                return new ComplianceRequestBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
