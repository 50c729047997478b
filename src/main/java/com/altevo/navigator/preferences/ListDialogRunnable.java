package com.altevo.navigator.preferences;

import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.support_utility.GoogleDriveBackup;
import com.altevo.navigator.utils.CommonDlgs;

/**
 * Shows the list of Drive backups or an error message; posted to the main thread.
 */
final public class ListDialogRunnable implements Runnable {

  public final int which;
  public final ResetToDefaultActivity$7$1 owner;


  public ListDialogRunnable(ResetToDefaultActivity$7$1 owner, int which) {
    this.which = which;
    this.owner = owner;
  }

  @Override
  public void run() {
    AlertDialog.Builder builder;
    // 0 shows the list, 1 is a failure, any other value is the empty list error.
    switch (which) {
      case 0:
        ResetToDefaultActivity activity = owner.owner.owner;
        // The adapter is rebuilt each time so it reflects the current driveBackupList.
        if (activity.driveBackupList != null && !activity.driveBackupList.isEmpty()) {
          activity.listAdapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, activity.driveBackupList);
          builder = new AlertDialog.Builder(activity);
          builder.j(2132019295);
          builder.f(activity.getString(android.R.string.cancel), null);
          ArrayAdapter adapter = activity.listAdapter;
          // Mode 0 makes a row tap open the dialog for choosing which items to restore.
          ListItemClickListener listener = new ListItemClickListener(owner, 0);
          AlertController.AlertParams params = builder.a;
          params.r = adapter;
          params.s = listener;
          builder.k();
        } else {
          // Posted rather than shown inline so the error dialog opens after this run ends and the
          // progress dialog is hidden.
          new Handler(Looper.getMainLooper()).post(new ListDialogRunnable(owner, 2));
        }
        // Hidden whether the list or the error follows.
        if (activity.progressDialog != null)
          activity.progressDialog.hide();
        GoogleDriveBackup.UtilGD.log("DONE");
        break;
      case 1:
        activity = owner.owner.owner;
        if (activity.progressDialog != null)
          activity.progressDialog.hide();
        CommonDlgs.buildErrorDialogWithIds(activity, 2132019412, 2132019323, 0, null).show();
        break;
      default:
        CommonDlgs.buildErrorDialogWithIds(owner.owner.owner, 2132019412, 2132019326, 0, null).show();
    }
  }
}
