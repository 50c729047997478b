package com.altevo.navigator.map;

import com.altevo.navigator.utils.CommonDlgs;

/**
 * Positive opens the download flow. Negative quits the app without interrupting init first.
 */
class MapActivity$20 implements CommonDlgs.onQuestionButton {
    public final MapActivity activity;

    public MapActivity$20(MapActivity activity) {
        this.activity = activity;
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onResult(boolean success) {
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onPositive() {
        MapActivity mapActivity = this.activity;
        mapActivity.startMapManagerAction("DOWNLOAD", mapActivity.getString(2132017773));
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onNegative() {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        activity.getNavigatorApp().quitApplication(true);
    }
}
