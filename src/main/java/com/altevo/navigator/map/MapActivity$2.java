package com.altevo.navigator.map;

/**
 * Restarts the engines after Settings asked for it (a new data set, the scheme editor: restartEngines
 * saves the edited schemes first). It is posted as a Runnable so the caller does not run it inline.
 */
class MapActivity$2 implements Runnable {
    public final MapActivity activity;

    public MapActivity$2(MapActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        activity.getNavigatorApp().restartEngines();
    }
}
