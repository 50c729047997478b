/*
 * Quit confirmation that holds no activity reference. The positive button quits through the static
 * application instance; the other callbacks do nothing.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.utils.CommonDlgs;

class QuitQuestionListener implements CommonDlgs.onQuestionButton {
    public QuitQuestionListener() {
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onResult(boolean success) {
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onPositive() {
        // NavigatorApplication.instance must already be set when the button is pressed.
        NavigatorApplication.instance.quitApplication(true);
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onNegative() {
    }
}
