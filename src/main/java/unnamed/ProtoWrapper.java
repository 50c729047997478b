/*
 * Subclass of ByteStringBase that only passes the given b43 message to its parent constructor.
 */
package unnamed;

public final class ProtoWrapper extends ByteStringBase {
    public ProtoWrapper(b43 protoMessage) {
        super(protoMessage);
    }
}
