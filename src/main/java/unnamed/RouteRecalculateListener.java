package unnamed;


/**
 * Asked to calculate the route again (the itinerary's calculate button).
 */
public interface RouteRecalculateListener {
    void recalculateRoute();
}
