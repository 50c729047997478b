/*
 * Main-thread step of the Drive restore flow, chosen by which: 0 shows backupsList as a pick list,
 * 1 hides the progress dialog and shows an error, and any other value shows a second error. A
 * picked row goes to ListItemClickListener mode 0, which resolves the backup id and asks which
 * files to restore.
 */
package com.altevo.navigator.preferences;

import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.support_utility.GoogleDriveBackup;
import com.altevo.navigator.utils.CommonDlgs;

/**
 * Shows the list of Drive backups or an error message; posted to the main thread.
 */
final public class ListDialogRunnable implements Runnable {

  public final int which;
  public final DriveRestoreListCallback owner;


  public ListDialogRunnable(DriveRestoreListCallback owner, int which) {
    this.which = which;
    this.owner = owner;
  }

  @Override
  public void run() {
    AlertDialog.Builder builder;
    switch (which) {
      case 0:
        ResetToDefaultActivity activity = owner.activity;
        // The adapter is rebuilt each time so it reflects the current backupsList.
        if (activity.backupsList != null && !activity.backupsList.isEmpty()) {
          activity.backupsAdapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, activity.backupsList);
          builder = new AlertDialog.Builder(activity);
          builder.setTitle(2132019295);
          builder.setNegativeButton(activity.getString(android.R.string.cancel), null);
          builder.setAdapter(activity.backupsAdapter, new ListItemClickListener(owner, 0));
          builder.show();
        } else {
          // An empty list is reported by posting this class again with which 2, so the error
          // appears after this run has hidden the progress dialog.
          new Handler(Looper.getMainLooper()).post(new ListDialogRunnable(owner, 2));
        }
        if (activity.progressDialog != null)
          activity.progressDialog.hide();
        GoogleDriveBackup.UtilGD.log("DONE");
        break;
      case 1:
        activity = owner.activity;
        if (activity.progressDialog != null)
          activity.progressDialog.hide();
        CommonDlgs.buildErrorDialogWithIds(activity, 2132019412, 2132019323, 0, null).show();
        break;
      // Reached with which 2 from the empty-list case, where the progress dialog was already
      // hidden.
      default:
        CommonDlgs.buildErrorDialogWithIds(owner.activity, 2132019412, 2132019326, 0, null).show();
    }
  }
}
