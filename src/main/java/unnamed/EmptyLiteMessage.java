/*
 * ByteStringBase subclass whose constructor passes the given message to its parent and adds
 * nothing else.
 */
package unnamed;

public final class EmptyLiteMessage extends ByteStringBase {
    public EmptyLiteMessage(final AbstractMessage m) {
        super(m);
    }
}
