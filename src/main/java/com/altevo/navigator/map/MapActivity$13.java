package com.altevo.navigator.map;

/**
 * Holds the activity so the nested key-check handler can reach it.
 */
class MapActivity$13 implements ReportDetailDlg.OnOkListener {
    public final MapActivity activity;

    public MapActivity$13(MapActivity activity) {
        this.activity = activity;
    }
}
