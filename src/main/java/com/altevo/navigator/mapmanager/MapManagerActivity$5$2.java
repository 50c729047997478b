/*
 * UI-thread continuation after the key check reports an error code. It ignores the code, clears
 * keyCheckRunning and lets the activity continue through onDataChecked.
 */
package com.altevo.navigator.mapmanager;

class MapManagerActivity$5$2 implements Runnable {
    public final MapManagerActivity$5 handler;

    public MapManagerActivity$5$2(MapManagerActivity$5 handler) {
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MapManagerActivity.keyCheckRunning = false;
        this.handler.activity.onDataChecked();
    }
}
