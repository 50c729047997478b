/*
 * Main-thread step of the Drive backup list flow, chosen by which: 0 hides the progress dialog and
 * shows an error, 1 shows backupsList as a pick list, 2 shows a second error, and any other value
 * shows a simple dialog. A picked row goes to ListSelectClickListener mode 0, which starts a Drive
 * task for the chosen folder and posts this class with which 3. The button of that dialog goes to
 * ListSelectClickListener mode 1, which calls finishAfterPendingTasks(false).
 */
package com.altevo.navigator.preferences;

import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.support_utility.GoogleDriveBackup;
import com.altevo.navigator.utils.CommonDlgs;

final public class DialogTaskRunnable implements Runnable {

  public final int which;
  public final DriveBackupListCallback owner;

  public DialogTaskRunnable(DriveBackupListCallback owner, int which) {
    this.which = which;
    this.owner = owner;
  }

  @Override
  public void run() {
    switch (which) {
      case 0:
        ResetToDefaultActivity activity = owner.activity;
        if (activity.progressDialog != null)
          activity.progressDialog.hide();
        CommonDlgs.buildErrorDialogWithIds(activity, 2132019412, 2132019323, 0, null).show();
        break;
      case 1:
        activity = owner.activity;
        if (activity.backupsList != null && activity.backupsList.size() > 0) {
          activity.backupsAdapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, activity.backupsList);
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.setTitle(2132019296);
          String cancel = activity.getString(android.R.string.cancel);
          builder.setNegativeButton(cancel, null);
          builder.setAdapter(activity.backupsAdapter, new ListSelectClickListener(owner, 0));
          builder.show();
        } else {
          // A null or empty list is reported by posting this class again with which 2, so the
          // error dialog appears after this run returns and after the progress dialog below is
          // hidden.
          new Handler(Looper.getMainLooper()).post(new DialogTaskRunnable(owner, 2));
        }
        if (activity.progressDialog != null)
          activity.progressDialog.hide();
        GoogleDriveBackup.UtilGD.log("DONE");
        break;
      case 2:
        CommonDlgs.buildErrorDialogWithIds(owner.activity, 2132019412, 2132019326, 0, null).show();
        break;
      default:
        CommonDlgs.buildSimpleDialog(owner.activity, 0, 2132019328, 0, new ListSelectClickListener(owner, 1)).show();
    }
  }
}
