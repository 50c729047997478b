/*
 * Starts navigation on the UI thread. It restores the navigation mode, flags pending navigation on
 * the routing engine, then shows and refreshes the MAP screen.
 */
package com.altevo.navigator.map;

class StartNavigationRunnable implements Runnable {
    public final StartNavigationCheckListener listener;

    public StartNavigationRunnable(StartNavigationCheckListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        MapActivity.restoreNavigationMode();
        MapActivity mapActivity = listener.activity;
        mapActivity.getNavigatorApp().routingEngine.pendingNavigation = true;
        unnamed.MapController2 mapView = MapActivity.getMapView();
        // Pending actions are processed now only when saveCurrent is false and a map view exists.
        // Otherwise, only the pending flag is set.
        if (!listener.saveCurrent && mapView != null) {
            mapActivity.getNavigatorApp().routingEngine.processPendingActions(mapView);
        }
        MapActivity.fragmentsManager.showScreen("MAP");
        MapActivity.fragmentsManager.refresh();
    }
}
