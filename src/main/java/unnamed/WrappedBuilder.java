package unnamed;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Builder of ConfigMessage: adds nothing to protobuf-lite's builder and only passes the message on.
 */
public final class WrappedBuilder extends GeneratedMessageLite.Builder<ConfigMessage, WrappedBuilder> {
    public WrappedBuilder(ConfigMessage messageBase) {
        super(messageBase);
    }
}
