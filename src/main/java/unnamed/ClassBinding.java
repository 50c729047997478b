/*
 * Immutable pair of a Class and the RetryListener kept with it, with no logic of its own.
 */
package unnamed;

public final class ClassBinding {
    public final Class type;

    public final RetryListener converter;

    public ClassBinding(Class type, RetryListener converter) {
        this.type = type;
        this.converter = converter;
    }
}
