/*
 * A final ResultSink made from a Class, which it passes straight to the parent constructor.
 */
package unnamed;

public final class ClassTypeAdapter extends ResultSink {
    public ClassTypeAdapter(Class classType) {
        super(classType);
    }
}
