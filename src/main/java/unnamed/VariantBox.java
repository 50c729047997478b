package unnamed;

/**
 * A value slot whose meaning is given by its kind; TaggedHolder kind 18 keeps one of kind 1 next
 * to its copy of the callback.
 */
public final class VariantBox {
    public final byte kind;
    public Object value;

    public VariantBox(byte kind) {
        this.kind = kind;
    }
}
