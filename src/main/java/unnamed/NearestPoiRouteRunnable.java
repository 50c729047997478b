/*
 * Registers or unregisters a NearestPOIAlongRoute with the application's routing engine, or
 * reports its task finished, chosen by mode. Mode 0 removes it as both navigation listener and
 * route-recalculate listener, and mode 1 adds it as both. Any other mode calls onTaskFinished on
 * its taskCallback.
 */
package unnamed;

import com.altevo.navigator.RtgNav;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.search.NearestPOIAlongRoute;

public final class NearestPoiRouteRunnable implements Runnable {
    public final int mode;
    public final NearestPOIAlongRoute route;

    public NearestPoiRouteRunnable(NearestPOIAlongRoute nearestPOIAlongRoute, int i) {
        this.mode = i;
        this.route = nearestPOIAlongRoute;
    }

    @Override
    public final void run() {
        NearestPOIAlongRoute nearestPOIAlongRoute = this.route;
        switch (this.mode) {
            case 0:
                // Modes 0 and 1 change both registrations as a pair, keeping the route on both
                // listener lists or on neither.
                NavigatorApplication.app.routingEngine.removeNavigationListener((RtgNav.NavigationListener) nearestPOIAlongRoute);
                NavigatorApplication.app.routingEngine.removeRouteRecalculateListener(nearestPOIAlongRoute);
                break;
            case 1:
                NavigatorApplication.app.routingEngine.addNavigationListener((RtgNav.NavigationListener) nearestPOIAlongRoute);
                NavigatorApplication.app.routingEngine.addRouteRecalculateListener(nearestPOIAlongRoute);
                break;
            default:
                nearestPOIAlongRoute.taskCallback.onTaskFinished();
                break;
        }
    }
}
