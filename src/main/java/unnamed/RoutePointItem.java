package unnamed;

import com.altevo.navigator.RoutingPoint;

/**
 * One row of the routing points list: the routing point it shows (the synthetic "GPS start" row
 * holds a point with id -1).
 */
public final class RoutePointItem {
    public final RoutingPoint value;

    public RoutePointItem(RoutingPoint value) {
        this.value = value;
    }
}
