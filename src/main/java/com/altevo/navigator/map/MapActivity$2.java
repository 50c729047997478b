package com.altevo.navigator.map;

/**
 * Starts init. It is posted as a Runnable so the caller does not run init inline.
 */
class MapActivity$2 implements Runnable {
    public final MapActivity activity;

    public MapActivity$2(MapActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        activity.getNavigatorApp().startInitialization();
    }
}
