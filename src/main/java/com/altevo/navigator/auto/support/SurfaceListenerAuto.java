/*
 * Extends the host surface callback with a map-ready hook and the current surface width and
 * height.
 */
package com.altevo.navigator.auto.support;

import androidx.car.app.SurfaceCallback;

public interface SurfaceListenerAuto extends SurfaceCallback {
    void setOnMapReadyListener(OnMapReadyListener onMapReadyListener);

    interface OnMapReadyListener {
        void onMapReady();
    }

    int getSurfaceWidth();

    int getSurfaceHeight();
}
