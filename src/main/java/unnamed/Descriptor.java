/*
 * Abstract base that pairs an immutable integer code with a label. Subclasses supply factory, and
 * getOffsets returns null unless it is overridden.
 */
package unnamed;

public abstract class Descriptor {
    public final int code;
    public final String label;

    public abstract Descriptor factory();

    public Descriptor(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int[] getOffsets() {
        return null;
    }
}
