/*
 * Returns the shared SerializerInstance.INSTANCE as a ValueSerializer on every call.
 */
package unnamed;

public final class SerializerHolder {
    public final ValueSerializer serializer() {
        return SerializerInstance.INSTANCE;
    }
}
