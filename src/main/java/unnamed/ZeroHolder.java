/*
 * Constant zero whose class initializer also constructs a discarded IntBox(0).
 */
package unnamed;

public abstract class ZeroHolder {
    public static final int ZERO;

    static {
        ZERO = 0;
        new IntBox(0);
    }
}
