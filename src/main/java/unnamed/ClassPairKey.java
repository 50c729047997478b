/*
 * Immutable holder tying a key class and a value class to the factory given for them; it defines
 * no equality, so instances compare by identity.
 */
package unnamed;

public final class ClassPairKey {
    public final Class keyClass;
    public final Class valueClass;
    public final InstanceFactory factory;

    public ClassPairKey(Class<?> keyClass, Class<?> valueClass, InstanceFactory loader) {
        this.keyClass = keyClass;
        this.valueClass = valueClass;
        this.factory = loader;
    }
}
