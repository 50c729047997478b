/*
 * Background-thread step started by the yes button of the non-wifi question. Its only work is
 * posting the follow-up runnable onto the activity's UI thread.
 */
package com.altevo.navigator.mapmanager;

class MapManagerActivity$3$1 implements Runnable {
    public final MapManagerActivity$3 dialogListener;

    public MapManagerActivity$3$1(MapManagerActivity$3 dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.dialogListener.activity.runOnUiThread(new MapManagerActivity$3$1$1(this));
    }
}
