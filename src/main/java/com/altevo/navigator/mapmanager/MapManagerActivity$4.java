/*
 * Listener for a question dialog that offers the wifi settings. No marks the user as declining and
 * closes the screen, and yes opens the system wifi settings. The result callback chooses between
 * starting USB data import directly and first asking for a license key.
 */
package com.altevo.navigator.mapmanager;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.altevo.navigator.ProVersion;
import com.altevo.navigator.R;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;
import com.altevo.navigator.utils.CommonDlgs;

class MapManagerActivity$4 implements CommonDlgs.onQuestionButton {
    public final MapManagerActivity activity;

    public MapManagerActivity$4(MapManagerActivity mapManagerActivity) {
        this.activity = mapManagerActivity;
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public final void onNegative() {
        MapManagerActivity mapManagerActivity = this.activity;
        mapManagerActivity.userDeclined = true;
        mapManagerActivity.finish();
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public final void onPositive() {
        // The activity is not finished here, so it stays beneath the settings screen.
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        this.activity.startActivity(intent);
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public final void onResult(boolean result) {
        MapManagerActivity mapManagerActivity = this.activity;
        // Import starts at once only when the USB data import preference is on (false when unset)
        // and at least one pro license exists. Otherwise the key dialog is shown.
        if (PreferenceManager.getDefaultSharedPreferences(mapManagerActivity).getBoolean(mapManagerActivity.getString(R.string.pref_usb_data_import), false)
                && !ProVersion.getProLicenses(mapManagerActivity).isEmpty()) {
            mapManagerActivity.startActivityForResult(new Intent(mapManagerActivity, NavigatorUsbDataImport.class), 39);
            return;
        }
        // The key dialog can be dismissed and has finishOnClose cleared. Its activation outcome
        // goes to MapManagerActivity$4$1, which gets this dialog so it can close it.
        KeyInsertDialogFragment keyInsertDialogFragment = new KeyInsertDialogFragment();
        keyInsertDialogFragment.setDismissable(true);
        keyInsertDialogFragment.finishOnClose = false;
        keyInsertDialogFragment.activationListener = new MapManagerActivity$4$1(this, keyInsertDialogFragment);
        keyInsertDialogFragment.showDialog(mapManagerActivity.getSupportFragmentManager(), "dialog");
    }
}
