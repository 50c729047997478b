package com.altevo.navigator.map;

/**
 * Restarts the engines after Settings asked for it (a new data set, the scheme editor: restartEngines
 * saves the edited schemes first). It is posted as a Runnable so the caller does not run it inline.
 */
class RestartEnginesRunnable implements Runnable {
    public final MapActivity activity;

    public RestartEnginesRunnable(MapActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        activity.getNavigatorApp().restartEngines();
    }
}
