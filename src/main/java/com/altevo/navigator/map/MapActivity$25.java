package com.altevo.navigator.map;

/**
 * Data-set picker. Each choice sets its data set and then wakes the init thread.
 */
class MapActivity$25 implements DataSetDlg.onClick {
    public final MapActivity activity;

    public MapActivity$25(MapActivity activity) {
        this.activity = activity;
    }

    // com.altevo.navigator.map.DataSetDlg.onClick
    public void onOsmSelected() {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        activity.getNavApp().setDataSet("earth_osm");
        activity.getNavApp().wakeInitThread();
    }

    // com.altevo.navigator.map.DataSetDlg.onClick
    public void onTaSelected() {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        activity.getNavApp().setDataSet("earth_ta");
        activity.getNavApp().wakeInitThread();
    }
}
