package unnamed;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RtgNav;

/**
 * Hands the positions of GpsLocationTracker to the routing engine, which moves the vehicle
 * position and guides along the route; stop tells the engine the position is no longer valid.
 */
public final class AppLocationSink implements LocationSink {
    public final NavigatorApplication app;

    public AppLocationSink(NavigatorApplication app) {
        this.app = app;
    }

    @Override
    public final void onLocation(int latitude, int longitude, int satellitesUsed, int satellitesTotal, int altitude,
                                 int speed, int bearing, int year, int month, int day, int hour, int minute,
                                 int second, boolean fresh, float accuracy) {
        RtgNav routing = app.routingEngine;
        if (routing != null) {
            // the engine takes x (longitude) before y (latitude)
            routing.updateGPSPosition(longitude, latitude, altitude, (int) accuracy, speed, bearing, year, month, day,
                    hour, minute, second, fresh, accuracy);
        }
    }

    @Override
    public final void stop() {
        RtgNav routing = app.routingEngine;
        if (routing != null) {
            GpsLocationTracker tracker = app.serviceManager;
            routing.invalidateGPSPosition(tracker != null && tracker.isGpsEnabled());
        }
    }
}
