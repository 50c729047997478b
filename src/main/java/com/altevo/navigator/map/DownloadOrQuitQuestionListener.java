/*
 * Answers a download-or-quit question. The positive button opens the map manager in DOWNLOAD mode
 * with the downloader no-data extra. The negative button stops the init thread and quits the
 * application.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.R;

class DownloadOrQuitQuestionListener implements CommonDlgs.onQuestionButton {
    public final MapActivity activity;

    public DownloadOrQuitQuestionListener(MapActivity activity) {
        this.activity = activity;
    }

    /**
     * The result callback is empty; only the two button callbacks act.
     */
    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onResult(boolean success) {
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onPositive() {
        MapActivity mapActivity = this.activity;
        mapActivity.startMapManagerAction("DOWNLOAD", mapActivity.getString(R.string.extra_downloader_nodata));
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onNegative() {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        MapActivity mapActivity = this.activity;
        // The init thread is interrupted first, so it is stopped before the application quits.
        mapActivity.getNavigatorApp().interruptInitThread();
        mapActivity.getNavigatorApp().quitApplication(true);
    }
}
