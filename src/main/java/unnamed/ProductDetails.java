/*
 * Message type with an integer code, a name, a label, a height, a width and a type. Each setter
 * stores its value and sets a presence bit in bitField0_. The setters are static and take the
 * target instance explicitly, a shared default instance is registered when the class loads, and
 * newBuilder starts a ServiceChannel from that default.
 */
package unnamed;

public final class ProductDetails extends ChannelConfig {
    private static final ProductDetails DEFAULT_INSTANCE;
    private int bitField0_;
    private int code_;
    private String name_ = "";
    private String label_ = "";
    private int height_;
    private int width_;
    private int type_;

    static {
        ProductDetails productDetails = new ProductDetails();
        DEFAULT_INSTANCE = productDetails;
        ChannelConfig.registerDefault(ProductDetails.class, productDetails);
    }

    public static void setCode(ProductDetails productDetails, int code) {
        // Presence bits: code 1, name 2, type 4, label 8, height 0x10, width 0x20.
        productDetails.bitField0_ |= 1;
        productDetails.code_ = code;
    }

    public static void setLabel(ProductDetails productDetails, String label) {
        productDetails.bitField0_ |= 8;
        productDetails.label_ = label;
    }

    public static void setName(ProductDetails productDetails, String name) {
        // getClass throws NullPointerException for a null name, so a null is never stored and its
        // bit is never set.
        name.getClass();
        productDetails.bitField0_ |= 2;
        productDetails.name_ = name;
    }

    public static void setWidth(ProductDetails productDetails, int width) {
        productDetails.bitField0_ |= 0x20;
        productDetails.width_ = width;
    }

    public static void setHeight(ProductDetails productDetails, int height) {
        productDetails.bitField0_ |= 0x10;
        productDetails.height_ = height;
    }

    public static void setType(ProductDetails productDetails, int type) {
        // Stores whatever CommonUtils.enumNumber returns for type, and only then sets presence bit
        // 4.
        productDetails.type_ = CommonUtils.enumNumber(type);
        productDetails.bitField0_ |= 4;
    }

    @Override
    public final Object dispatch(int i) {
        // Code 1 yields the byte 1, 3 schema info, 4 a new empty instance, 5 a ServiceChannel
        // builder and 6 the default; any other code throws.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", EnumVerifiers.typeVerifier, "", "", ""});
            case 3:
                return new ProductDetails();
            case 4:
                return new ServiceChannel(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    public static ServiceChannel newBuilder() {
        return (ServiceChannel) DEFAULT_INSTANCE.makeBuilder();
    }
}
