/*
 * Handles the choice made in the data-set dialog. Each option stores a fixed data-set name in the
 * application and then wakes the initialization thread.
 */
package com.altevo.navigator.map;

class DataSetChoiceListener implements DataSetDlg.onClick {
    public final MapActivity activity;

    public DataSetChoiceListener(MapActivity activity) {
        this.activity = activity;
    }

    // com.altevo.navigator.map.DataSetDlg.onClick
    public void onOsmSelected() {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        // The order matters here: the data set is stored first, and only then is the waiting init
        // thread woken.
        activity.getNavigatorApp().setDataSet("earth_osm");
        activity.getNavigatorApp().wakeInitThread();
    }

    // com.altevo.navigator.map.DataSetDlg.onClick
    public void onTaSelected() {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        activity.getNavigatorApp().setDataSet("earth_ta");
        activity.getNavigatorApp().wakeInitThread();
    }
}
