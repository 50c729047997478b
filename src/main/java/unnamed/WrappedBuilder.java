package unnamed;

/**
 * Adds nothing to ByteStringBase and only passes the message on.
 */
public final class WrappedBuilder extends ByteStringBase {
    public WrappedBuilder(MessageBase messageBase) {
        super(messageBase);
    }
}
