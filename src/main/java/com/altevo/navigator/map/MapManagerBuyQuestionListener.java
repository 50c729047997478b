/*
 * Answers a buy question. The positive button opens the map manager in BUY mode with no extra; the
 * other callbacks do nothing.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.utils.CommonDlgs;

class MapManagerBuyQuestionListener implements CommonDlgs.onQuestionButton {
    public final MapActivity activity;

    public MapManagerBuyQuestionListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onResult(boolean success) {
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onPositive() {
        // This is the same call that MapToolsClickListener makes for its buy button when the data
        // set is not regional.
        activity.startMapManagerAction("BUY", null);
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onNegative() {
    }
}
