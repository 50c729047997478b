/*
 * Handles the buttons of the map tools dialog. Download and delete open the map manager in those
 * modes. Buy shows dialog 60 for a regional data set and opens the map manager in BUY mode
 * otherwise.
 */
package com.altevo.navigator.map;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;

class MapToolsClickListener implements View.OnClickListener {
    public final MapActivity activity;
    public final AlertDialog dialog;

    public MapToolsClickListener(MapActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btDownload:
                activity.startMapManagerAction("DOWNLOAD", null);
                break;
            case R.id.btDelete:
                activity.startMapManagerAction("DELETE", null);
                break;
            case R.id.btBuy:
                MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
                // For regional data sets this takes the same dialog 60 path that
                // RateAppInfoListener uses for its negative button.
                if (activity.getNavigatorApp().isRegionalDataSet()) {
                    activity.showDialogOnUiThread(60);
                    break;
                } else {
                    activity.startMapManagerAction("BUY", null);
                    break;
                }
        }
        // Reached for every view id, including ids not listed above, so the dialog closes after
        // any click.
        this.dialog.dismiss();
    }
}
