/*
 * Answers a location question. The positive button opens the system location source settings
 * screen; the negative button and the result callback do nothing.
 */
package com.altevo.navigator.map;

import android.content.Intent;
import android.provider.Settings;

import com.altevo.navigator.utils.CommonDlgs;

class LocationSettingsQuestionListener implements CommonDlgs.onQuestionButton {
    public final MapActivity activity;

    public LocationSettingsQuestionListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onResult(boolean success) {
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onPositive() {
        // The settings screen is started without a request code, so the activity gets no result
        // when the user returns.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onNegative() {
    }
}
