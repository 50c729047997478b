package unnamed;

/**
 * The vehicle's routing optimisation as Otis compares a traffic route against the current one
 * (3 and 6 compare by time, others by distance); Otis locks on it while comparing.
 */
public final class VehicleState {
    public int optimization;
}
