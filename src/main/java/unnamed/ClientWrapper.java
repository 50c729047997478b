/*
 * Concrete ByteStringBase that hands the given message straight to the superclass constructor.
 */
package unnamed;

public final class ClientWrapper extends ByteStringBase {
    public ClientWrapper(AbstractMessage abstractMessage) {
        super(abstractMessage);
    }
}
