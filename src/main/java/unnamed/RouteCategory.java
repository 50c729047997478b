package unnamed;

/**
 * An entry of the route start list: its caption and its kind (1-based; picks the icon).
 */
public final class RouteCategory {
    public String categoryName;
    public int categoryType;
}
