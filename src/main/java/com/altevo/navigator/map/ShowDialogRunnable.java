/*
 * Shows a dialog by id, and does nothing if the activity is finishing or destroyed. Ids 26 and 31
 * each build a fresh non-cancelable spinner ProgressDialog on the application, differing only in
 * message, and DismissDialogRunnable closes it through the same field. Other ids go to the
 * activity's managed showDialog.
 */
package com.altevo.navigator.map;

import android.app.ProgressDialog;

class ShowDialogRunnable implements Runnable {
    public final MapActivity activity;
    public final int dialogId;

    public ShowDialogRunnable(MapActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override // java.lang.Runnable
    public void run() {
        int dialog = this.dialogId;
        // Showing a dialog on a finishing or destroyed activity fails with a window token error,
        // so in that case nothing is shown.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (dialog == 26) {
                MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
                // Each call stores a new ProgressDialog in the shared field, so only the latest
                // one can be reached through it.
                activity.getNavigatorApp().progressDialog = new ProgressDialog(activity);
                // Style 0 is ProgressDialog.STYLE_SPINNER, an indeterminate spinner rather than a
                // horizontal bar.
                activity.getNavigatorApp().progressDialog.setProgressStyle(0);
                activity.getNavigatorApp().progressDialog.setMessage(activity.getString(2132018049));
                // Not cancelable, so the back key cannot close it; only a dismiss with id 26 or 31
                // does.
                activity.getNavigatorApp().progressDialog.setCancelable(false);
                activity.getNavigatorApp().progressDialog.setOwnerActivity(activity);
                activity.getNavigatorApp().progressDialog.show();
            } else if (dialog == 31) {
                MapFragmentsManager mapFragmentsManager2 = MapActivity.fragmentsManager;
                activity.getNavigatorApp().progressDialog = new ProgressDialog(activity);
                activity.getNavigatorApp().progressDialog.setProgressStyle(0);
                activity.getNavigatorApp().progressDialog.setMessage(activity.getString(2132018193));
                activity.getNavigatorApp().progressDialog.setCancelable(false);
                activity.getNavigatorApp().progressDialog.setOwnerActivity(activity);
                activity.getNavigatorApp().progressDialog.show();
            } else {
                activity.showDialog(dialog);
            }
        }
    }
}
