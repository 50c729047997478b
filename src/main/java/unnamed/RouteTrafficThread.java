package unnamed;

import com.altevo.navigator.otis.Otis;

/**
 * Asks the traffic server for the traffic along a route, off the caller's thread.
 */
public final class RouteTrafficThread extends Thread {
    private final int routeId;

    public RouteTrafficThread(int routeId) {
        super("MF Otis::scheduleRoute");
        this.routeId = routeId;
    }

    @Override
    public void run() {
        Otis.scheduleRoute(routeId);
    }
}
