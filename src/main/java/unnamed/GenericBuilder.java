/*
 * Passes its AbstractMessage unchanged to the ByteStringBase constructor.
 */
package unnamed;

public final class GenericBuilder extends ByteStringBase {
    public GenericBuilder(AbstractMessage abstractMessage) {
        super(abstractMessage);
    }
}
