package com.altevo.navigator.map;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.utils.CommonDlgs;

/**
 * Quit confirmation that needs no activity reference. It goes through the application singleton.
 */
class MapActivity$19 implements CommonDlgs.onQuestionButton {
    public MapActivity$19() {
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onResult(boolean success) {
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onPositive() {
        NavigatorApplication.instance.quitApplication(true);
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onNegative() {
    }
}
