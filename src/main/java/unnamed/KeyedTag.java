/*
 * FormatException subtype passing st and tag straight through, adding nothing.
 */
package unnamed;

public final class KeyedTag extends FormatException {
    public KeyedTag(String st, byte tag) {
        super(st, tag);
    }
}
