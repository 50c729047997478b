/*
 * Answers a download-or-quit question. The positive button opens the map manager in DOWNLOAD mode
 * with the downloader no-data extra; the negative button quits the application.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.R;

class NoSoundQuestionListener implements CommonDlgs.onQuestionButton {
    public final MapActivity activity;

    public NoSoundQuestionListener(MapActivity activity) {
        this.activity = activity;
    }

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
        // Unlike DownloadOrQuitQuestionListener, this path quits without interrupting the init
        // thread first.
        activity.getNavigatorApp().quitApplication(true);
    }
}
