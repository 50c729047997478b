/*
 * Background task that selects the earth_ta data set and then starts initialization, reaching the
 * activity through its question listener.
 */
package com.altevo.navigator.map;

class TaDataSetInitRunnable implements Runnable {
    public final TaDataSetQuestionListener listener;

    public TaDataSetInitRunnable(TaDataSetQuestionListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        MapActivity mapActivity = listener.activity;
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        // The order matters: the data set is stored before initialization is started.
        mapActivity.getNavigatorApp().setDataSet("earth_ta");
        mapActivity.getNavigatorApp().startInitialization();
    }
}
