/*
 * Unchecked exception with a fixed message about an invalid wire type in a protocol message tag.
 */
package unnamed;

public final class InvalidWireTypeException extends RuntimeMessageException {
    public InvalidWireTypeException() {
        super("Protocol message tag had invalid wire type.");
    }
}
