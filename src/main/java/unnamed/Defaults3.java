/*
 * Shares one VehicleCallback instance, created with byte argument 3.
 */
package unnamed;

public abstract class Defaults3 {
    public static final VehicleCallback DEFAULT_INSTANCE = new VehicleCallback((byte)3);
}
