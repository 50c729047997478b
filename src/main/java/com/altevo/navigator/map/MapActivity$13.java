package com.altevo.navigator.map;

/**
 * Holds the activity so the nested key-check handler can reach it.
 */
class MapActivity$13 implements ReportDetailDlg.OnOkListener {
    public final MapActivity activity;

    public MapActivity$13(MapActivity activity) {
        this.activity = activity;
    }

    /** The report of a bad licence: a key check that sends the e-mail and the order id along */
    @Override
    public final void OnOk(String email, String comment) {
        activity.getNavigatorApp().checkKey(true, email, comment, new MapActivity$13$1(this));
    }
}
