/*
 * Dialog click listener that closes the map manager screen whichever button acknowledges the
 * incorrect-password error, reaching the activity through the input listener it holds.
 */
package com.altevo.navigator.mapmanager;

import android.content.DialogInterface;

class MapManagerActivity$1$1 implements DialogInterface.OnClickListener {
    public final MapManagerActivity$1 inputListener;

    public MapManagerActivity$1$1(MapManagerActivity$1 inputListener) {
        this.inputListener = inputListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MapManagerActivity$1 inputListener = this.inputListener;
        inputListener.activity.finish();
    }
}
