/*
 * Answers the non-wifi connection question. Both buttons record the choice in static flags, clear
 * the dialog-shown flag and start a named background thread. No logs through that thread and
 * closes the screen, while yes goes through a chain that returns to the UI thread to advance the
 * activity.
 */
package com.altevo.navigator.mapmanager;

import com.altevo.navigator.utils.CommonDlgs;

class MapManagerActivity$3 implements CommonDlgs.onQuestionButton {
    public final MapManagerActivity activity;

    public MapManagerActivity$3(MapManagerActivity mapManagerActivity) {
        this.activity = mapManagerActivity;
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public final void onNegative() {
        MapManagerActivity.nonWifiApproved = false;
        MapManagerActivity.nonWifiDialogShown = false;
        new Thread(new NonWifiConnectionDeniedRunnable(), "MF MapManagerActivity::isConnectedAndConnectionTypeApproved onNo").start();
        MapManagerActivity mapManagerActivity = this.activity;
        // userDeclined is set before finish() is called.
        mapManagerActivity.userDeclined = true;
        mapManagerActivity.finish();
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public final void onPositive() {
        MapManagerActivity.nonWifiApproved = true;
        MapManagerActivity.nonWifiDialogShown = false;
        // This thread only re-posts work to the UI thread, so advanceState runs after this
        // callback has returned.
        new Thread(new MapManagerActivity$3$1(this), "MF MapManagerActivity::isConnectedAndConnectionTypeApproved onYes").start();
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public final void onResult(boolean result) {
    }
}
