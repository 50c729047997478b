/*
 * Answers a storage question. The positive button wakes the init thread; the negative button sends
 * the activity to the APP_ROOT startup stage.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.NavigatorApplication;

import unnamed.StartupStage;
import com.altevo.navigator.utils.CommonDlgs;

class NoSdCardQuestionListener implements CommonDlgs.onQuestionButton {
    public final MapActivity activity;

    public NoSdCardQuestionListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onResult(boolean success) {
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onPositive() {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        activity.getNavigatorApp().wakeInitThread();
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onNegative() {
        // Unlike the quit listeners, the negative answer does not end the app. Instead, startup
        // moves to the APP_ROOT stage.
        activity.onStage(StartupStage.APP_ROOT);
    }
}
