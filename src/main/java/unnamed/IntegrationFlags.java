/*
 * Holds one boolean measurement-integration flag, built by the default factory, defaulting to
 * false.
 */
package unnamed;

public final class IntegrationFlags {
    public static final BooleanFlag DISABLE_FIREBASE_INSTANCE_ID_FLAG;

    static {
        DISABLE_FIREBASE_INSTANCE_ID_FLAG = FlagFactory.DEFAULT.booleanFlag("measurement.integration.disable_firebase_instance_id", false);
    }
}
