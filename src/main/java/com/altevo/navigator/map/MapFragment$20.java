/*
 * Runnable that decides panel visibility from a signal flag. The panel is shown only when the
 * signal is on and either navigation is active or a route simulation is running.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;

class MapFragment$20 implements Runnable {
    public final MapFragment fragment;
    public final boolean signalOn;

    public MapFragment$20(MapFragment fragment, boolean signalOn) {
        this.fragment = fragment;
        this.signalOn = signalOn;
    }

    @Override
    public final void run() {
        boolean isNavigating;
        if (!signalOn) {
            isNavigating = false;
        } else {
            if (NavigationStatus.isNavigating(true)) {
                isNavigating = true;
            } else {
                SimulateRoute simulateRoute = fragment.app.simulateRoute;
                // A null simulation counts as not running, so without active navigation the panel
                // is hidden.
                isNavigating = simulateRoute != null && simulateRoute.isRunning();
            }
        }
        fragment.setPanelVisibility(isNavigating);
    }
}
