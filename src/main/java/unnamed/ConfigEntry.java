/*
 * Mutable holder pairing a VehicleType kind with name and value strings.
 */
package unnamed;

public final class ConfigEntry {
    public VehicleType kind;
    public String name;
    public String value;
}
