/*
 * ByteStringBase subtype built directly around a WrappedMessage, adding no behaviour of its own.
 */
package unnamed;

public final class DelegatingWrapper extends ByteStringBase {
    public DelegatingWrapper(WrappedMessage message) {
        super(message);
    }
}
