/*
 * Click listener for action buttons that holds clicks back while a fragment is starting. Otherwise
 * clicks go straight to actionButtonClicked.
 */
package com.altevo.navigator.mapmanager;

import android.view.View;

class MapManagerActivity$2 implements View.OnClickListener {
    public final MapManagerActivity activity;

    public MapManagerActivity$2(MapManagerActivity mapManagerActivity) {
        this.activity = mapManagerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MapManagerActivity mapManagerActivity = this.activity;
        if (!mapManagerActivity.fragmentStarting) {
            mapManagerActivity.actionButtonClicked(view);
        } else {
            mapManagerActivity.actionPending = true;
        }
    }
}
