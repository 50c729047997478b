/*
 * Handles connectivity broadcasts for the activity: on connect it completes setup once, refreshing
 * the fragment or advancing the activity's state; on disconnect it resets setup and hides progress
 * views.
 */
package com.altevo.navigator.mapmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Class for listening for changes in network connection and fixing the current state if necessary
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * Must be assigned before any broadcast arrives, since onReceive uses it directly.
     */
    public MapManagerActivity activity;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.activity.isNetworkConnected()) {
            MapManagerActivity.LOG.info("Internet connected");
            // The static flag stops repeated connect broadcasts from redoing setup until a
            // disconnect clears it.
            if (!MapManagerActivity.setupDone) {
                if (this.activity.fragment != null) {
                    MapManagerActivity.setupDone = true;
                    ((MapManagerFragmentInterface) this.activity.fragment).refresh(false);
                } else {
                    this.activity.advanceState(true);
                }
            }
        } else {
            MapManagerActivity.setupDone = false;
            if (this.activity.progressBar != null) {
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.statusText.setVisibility(View.GONE);
            }
            MapManagerActivity.LOG.info("Internet disconnected");
        }
    }
}
