/*
 * Offers a choice between OSM data and a download. Positive selects the earth_osm data set and
 * wakes the init thread. Negative opens the map manager in DOWNLOAD mode with the no-data extra.
 * The result callback, unlike in the other question listeners here, interrupts the init thread and
 * quits.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.R;

class OsmOrDownloadQuestionListener implements CommonDlgs.onQuestionButton {
    public final MapActivity activity;

    public OsmOrDownloadQuestionListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onResult(boolean success) {
        // Whenever onResult is called, the app quits; the success argument is never read.
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        MapActivity mapActivity = this.activity;
        mapActivity.getNavigatorApp().interruptInitThread();
        mapActivity.getNavigatorApp().quitApplication(true);
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onPositive() {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        MapActivity mapActivity = this.activity;
        // Same steps as DataSetChoiceListener.onOsmSelected: store the data-set name, then wake
        // the waiting thread.
        mapActivity.getNavigatorApp().setDataSet("earth_osm");
        mapActivity.getNavigatorApp().wakeInitThread();
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onNegative() {
        MapActivity mapActivity = this.activity;
        mapActivity.startMapManagerAction("DOWNLOAD", mapActivity.getString(R.string.extra_downloader_nodata));
    }
}
