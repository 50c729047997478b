/*
 * Creates four distinct instances in a static initializer and exposes them as constants; the class
 * adds no fields of its own, so the four differ only by identity.
 */
package unnamed;

public final class ConstantKind extends Preconditions {
    public static final ConstantKind FIRST;
    public static final ConstantKind SECOND;
    public static final ConstantKind THIRD;
    public static final ConstantKind FOURTH;

    static {
        ConstantKind m = new ConstantKind();
        FIRST = m;
        ConstantKind m2 = new ConstantKind();
        SECOND = m2;
        ConstantKind m3 = new ConstantKind();
        THIRD = m3;
        ConstantKind m4 = new ConstantKind();
        FOURTH = m4;
    }
}
