/*
 * Stops the routing engine's navigation, but only if navigation is running.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.utils.log.LogCore;

class StopNavigationRunnable implements Runnable {
    public final MapActivity activity;

    public StopNavigationRunnable(MapActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // When navigation is not active, the call is logged as an error and stopNavigate is
        // skipped, so a second stop only logs.
        if (!NavigationStatus.isNavigating(true)) {
            LogCore.defaultLogger.error("setNavigation: trying to stop not running navigation");
            return;
        }
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        activity.getNavigatorApp().routingEngine.stopNavigate();
    }
}
