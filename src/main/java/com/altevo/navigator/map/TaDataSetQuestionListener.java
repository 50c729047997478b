/*
 * Answers the TA data-set question. The positive button starts a new named thread running
 * TaDataSetInitRunnable; the other callbacks do nothing.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.utils.CommonDlgs;

class TaDataSetQuestionListener implements CommonDlgs.onQuestionButton {
    public final MapActivity activity;

    public TaDataSetQuestionListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onResult(boolean success) {
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onPositive() {
        // Initialization runs on its own thread rather than on the UI thread of the dialog
        // callback, so the callback returns at once.
        new Thread(new TaDataSetInitRunnable(this), "MF MapActivity::onCreateDialog").start();
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onNegative() {
    }
}
