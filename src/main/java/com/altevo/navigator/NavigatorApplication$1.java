package com.altevo.navigator;

import android.location.LocationManager;

import com.altevo.navigator.gps.GPS2;

class NavigatorApplication$1 implements GPS2.GPSListener {
    public final NavigatorApplication app;

    public NavigatorApplication$1(NavigatorApplication application) {
        this.app = application;
    }

    @Override
    public final void onPosition(int year, int month, int day, int hour, int minute, int second, int n_sat1, int n_sat2, int type, int err_xy, int speed_kmh, int angle, int height, boolean found, float accuracy) {
        this.app.routing.setGpsPosition(year, month, day, minute, second, n_sat1, n_sat2, type, err_xy, speed_kmh, angle, height, found, accuracy);
    }

    @Override
    public final void onReset() {
        this.app.routing.setGpsEnabled(this.app.gps.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || this.app.gps.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
