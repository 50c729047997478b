/*
 * Adds no behavior; it only passes its argument to the superclass constructor.
 */
package unnamed;

public final class WrapperFragment extends BaseWrapper {
    public WrapperFragment(ErrorInfo2 errorInfo2) {
        super(errorInfo2);
    }
}
