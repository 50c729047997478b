package unnamed;

/**
 * The full extension registry class of the protobuf runtime, when the app has one; else null.
 */
public final class RegistryProvider {
    public static final Class registryClass = find("androidx.datastore.preferences.protobuf.ExtensionRegistry");

    public static Class find(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
