package unnamed;

/**
 * A map sheet offered for rating: its name and data version.
 */
public final class RateInfo {
    public String name;
    public String version;
}
