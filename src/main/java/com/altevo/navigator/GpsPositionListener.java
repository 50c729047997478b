/*
 * Relays position fixes and resets from the GPS2 listener interface to the application's routing
 * engine.
 */
package com.altevo.navigator;

import android.location.LocationManager;

import com.altevo.navigator.gps.GPS2;

class GpsPositionListener implements GPS2.GPSListener {
    public final NavigatorApplication app;

    public GpsPositionListener(NavigatorApplication application) {
        this.app = application;
    }

    @Override
    public final void onPosition(int lat, int lon, int satellitesUsed, int satellitesTotal, int alt, int speed, int heading, int year, int month, int day, int hour, int minute, int second, boolean validFix, float accuracy) {
        // Longitude goes before latitude here, and accuracy is passed twice: once truncated to int
        // (4.7 becomes 4) and once as the original float.
        this.app.routingEngine.updateGPSPosition(lon, lat, alt, (int) accuracy, speed, heading, year, month, day, hour, minute, second, validFix, accuracy);
    }

    @Override
    public final void onReset() {
        // The flag passed on reset is true if either the GPS or the network location provider is
        // enabled.
        this.app.routingEngine.invalidateGPSPosition(this.app.gps.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || this.app.gps.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
