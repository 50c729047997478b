/*
 * Callback that the map manager hands to the application's key check. Each outcome callback posts
 * a runnable to the activity's UI thread, whatever thread reports. All three outcome paths clear
 * keyCheckRunning and call onDataChecked, and only a finished check can also load the key or
 * switch to buy mode.
 */
package com.altevo.navigator.mapmanager;

import com.altevo.navigator.NavigatorApplication;

class MapManagerActivity$5 implements NavigatorApplication.CheckKeyHandler {
    public final MapManagerActivity activity;

    public MapManagerActivity$5(MapManagerActivity mapManagerActivity) {
        this.activity = mapManagerActivity;
    }

    @Override // com.altevo.navigator.NavigatorApplication.CheckKeyHandler
    public final boolean verify(String key, String signature) {
        // Always answers false to verification requests and does no checking of its own.
        return false;
    }

    @Override // com.altevo.navigator.NavigatorApplication.CheckKeyHandler
    public final void onStart() {
    }

    @Override // com.altevo.navigator.NavigatorApplication.CheckKeyHandler
    public final void onException(Exception e) {
        // The exception itself is dropped; only the fact of failure reaches the activity.
        this.activity.runOnUiThread(new MapManagerActivity$5$3(this));
    }

    @Override // com.altevo.navigator.NavigatorApplication.CheckKeyHandler
    public final void onFinished(boolean connected) {
        this.activity.runOnUiThread(new MapManagerActivity$5$1(this, connected));
    }

    @Override // com.altevo.navigator.NavigatorApplication.CheckKeyHandler
    public final void onError(int errorCode) {
        this.activity.runOnUiThread(new MapManagerActivity$5$2(this));
    }
}
