/*
 * Handles the password prompt that guards the map manager. Cancelling closes the activity, the
 * neutral button does nothing, and a submitted input is compared against a value derived from the
 * first part of the installation key.
 */
package com.altevo.navigator.mapmanager;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;

class MapManagerActivity$1 implements CommonDlgs.onInputButton {
    public final MapManagerActivity activity;

    public MapManagerActivity$1(MapManagerActivity mapManagerActivity) {
        this.activity = mapManagerActivity;
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onInputButton
    public final void onCancel() {
        this.activity.finish();
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onInputButton
    public final void onInput(String input) {
        MapManagerActivity mapManagerActivity = this.activity;
        // The password is the first five characters of the key, reversed.
        String substring = mapManagerActivity.app.getInstallation().getKeyParts()[0].substring(0, 5);
        // The input is upper-cased before the comparison but the key prefix is not. A match simply
        // returns and leaves the screen open; a mismatch shows an error whose dismissal finishes
        // the activity.
        if (!new StringBuilder(substring).reverse().toString().equals(input.toUpperCase())) {
            CommonDlgs.buildErrorDialogWithIds(mapManagerActivity, R.string.error, R.string.password_incorrect, 0, new MapManagerActivity$1$1(this)).show();
        }
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onInputButton
    public final void onNeutral() {
    }
}
