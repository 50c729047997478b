/*
 * Encoder that writes a wrapper's event under the field messagingClientEvent, tagged with protobuf
 * field number 1. One stateless instance serves every call, and the descriptor is built once when
 * the class loads.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class MessagingEventEncoder implements ValueEncoder {
    public static final MessagingEventEncoder INSTANCE = new MessagingEventEncoder();
    public static final EncoderField descriptor;

    static {
        HashMap map = StringUtils.mapOf(ProtoTag.class, new ProtoTagValue(1));
        descriptor = new EncoderField("messagingClientEvent", StringUtils.readOnly(map));
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // value must be a MessagingEventWrapper and context an EncoderContext, or these casts
        // throw.
        MessagingEventWrapper wrapper = (MessagingEventWrapper) value;
        ((EncoderContext) context).add(descriptor, wrapper.event);
    }
}
