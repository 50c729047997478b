/*
 * Writes a ConnectionInfo's network type and mobile subtype as two named fields into an
 * EncoderContext, through one shared stateless instance.
 */
package unnamed;

import java.io.IOException;

/** Encoder for {@link ConnectionInfo}. */
public final class NetworkInfoEncoder implements ValueEncoder {

    public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();

    public static final FieldKey networkTypeKey = FieldKey.of("networkType");
    public static final FieldKey mobileSubtypeKey = FieldKey.of("mobileSubtype");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
            ConnectionInfo networkConnectionInfo = (ConnectionInfo) obj;
            EncoderContext c = (EncoderContext) obj2;
            // The value is cast to ConnectionInfoValue to reach its fields, so any other
            // ConnectionInfo implementation throws ClassCastException here.
            c.add(networkTypeKey, ((ConnectionInfoValue) networkConnectionInfo).networkType);
            c.add(mobileSubtypeKey, ((ConnectionInfoValue) networkConnectionInfo).mobileSubtype);
    }
}
