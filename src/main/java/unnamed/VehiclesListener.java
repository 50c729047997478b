package unnamed;

/**
 * Told when the vehicle profiles have changed, so a list of them can be rebuilt.
 */
public interface VehiclesListener {
    void onVehiclesChanged();
}
