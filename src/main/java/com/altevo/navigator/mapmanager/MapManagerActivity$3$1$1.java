/*
 * Last UI-thread step after the user approves a non-wifi connection. It logs the approval and
 * calls advanceState(false) on the activity, which it reaches through the background runnable and
 * its dialog listener.
 */
package com.altevo.navigator.mapmanager;

class MapManagerActivity$3$1$1 implements Runnable {
    public final MapManagerActivity$3$1 backgroundRunnable;

    public MapManagerActivity$3$1$1(MapManagerActivity$3$1 backgroundRunnable) {
        this.backgroundRunnable = backgroundRunnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MapManagerActivity.LOG.info("User confirmed potentially expensive non wifi connection");
        MapManagerActivity$3$1 backgroundRunnable = this.backgroundRunnable;
        backgroundRunnable.dialogListener.activity.advanceState(false);
    }
}
