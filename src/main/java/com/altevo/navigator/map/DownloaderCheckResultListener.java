/*
 * Runs after an action check passes. It opens the map manager screen with the mode key, adds an
 * optional boolean flag named by showParam, and starts it with request code 8.
 */
package com.altevo.navigator.map;

import android.content.Intent;

import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.utils.ActionCheckerBase;
import com.altevo.navigator.R;

class DownloaderCheckResultListener implements ActionCheckerBase.OnResultListener {
    public final MapActivity activity;
    public final String keyToSelect;
    public final String showParam;

    public DownloaderCheckResultListener(MapActivity activity, String keyToSelect, String showParam) {
        this.activity = activity;
        this.keyToSelect = keyToSelect;
        this.showParam = showParam;
    }

    @Override // com.altevo.navigator.utils.ActionCheckerBase.OnResultListener
    public void onResult() {
        Intent manageMaps = new Intent(activity, MapManagerActivity.class);
        manageMaps.putExtra(activity.getString(R.string.extra_mode), keyToSelect);
        String str = showParam;
        // A null or empty showParam adds no flag. Otherwise the extra named by showParam is set to
        // true; for example, showParam "x" puts x=true.
        if (!(str == null || str.isEmpty())) {
            manageMaps.putExtra(showParam, true);
        }
        // The result comes back to the activity's onActivityResult with request code 8.
        activity.startActivityForResult(manageMaps, 8);
    }
}
