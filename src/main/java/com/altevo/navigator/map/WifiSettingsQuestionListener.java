/*
 * Opens the system Wi-Fi settings screen through the fragment when the positive button is pressed;
 * the negative button and onResult do nothing.
 */
package com.altevo.navigator.map;

import android.content.Intent;
import android.provider.Settings;

import com.altevo.navigator.utils.CommonDlgs;

/**
 * Question dialog buttons offering to open the Wi-Fi settings
 */
class WifiSettingsQuestionListener implements CommonDlgs.onQuestionButton {
    public final MapDataSelectionFragment fragment;

    public WifiSettingsQuestionListener(MapDataSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean _positive) {
    }

    @Override
    public final void onNegative() {
    }

    @Override
    public final void onPositive() {
        Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // The intent is started from the fragment, so the fragment must be attached to an activity
        // when the button is pressed.
        fragment.startActivity(i);
    }
}
