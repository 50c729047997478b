/*
 * Stateless JsonWritable with one shared instance; all instances are equal and share the class's
 * hash code.
 */
package unnamed;

public final class SingletonKey2 extends JsonWritable {
    public static final SingletonKey2 INSTANCE = new SingletonKey2();

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof SingletonKey2);
    }

    @Override
    public final int hashCode() {
        return SingletonKey2.class.hashCode();
    }
}
