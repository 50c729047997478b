/*
 * Closes a dialog by id when run. Ids 26 and 31 are the ProgressDialog that ShowDialogRunnable
 * keeps on the application, not managed activity dialogs, so they are closed through that field.
 * Any other id goes to the activity's dismissDialog.
 */
package com.altevo.navigator.map;

class DismissDialogRunnable implements Runnable {
    public final MapActivity activity;
    public final int dialogId;

    public DismissDialogRunnable(MapActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Any exception is printed and swallowed, so the calling thread keeps running. One example
        // is dismissDialog on an id that was never shown, which throws.
        try {
            int dialog = this.dialogId;
            if (dialog == 26) {
                MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
                activity.getNavigatorApp().progressDialog.dismiss();
            } else if (dialog == 31) {
                MapFragmentsManager mapFragmentsManager2 = MapActivity.fragmentsManager;
                activity.getNavigatorApp().progressDialog.dismiss();
            } else {
                activity.dismissDialog(dialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
