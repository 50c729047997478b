/*
 * Answers a question shown by MapActivity. The positive button opens dialog 41; the negative
 * button interrupts the initialization thread and then quits the application.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.utils.CommonDlgs;

class MapActivity$14 implements CommonDlgs.onQuestionButton {
    public final MapActivity activity;

    public MapActivity$14(MapActivity activity) {
        this.activity = activity;
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onResult(boolean success) {
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onPositive() {
        activity.showDialog(41);
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onNegative() {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        MapActivity mapActivity = this.activity;
        // This is the same quit sequence as DownloadOrQuitQuestionListener: interrupt the init
        // thread first, then quit.
        mapActivity.getNavigatorApp().interruptInitThread();
        mapActivity.getNavigatorApp().quitApplication(true);
    }
}
