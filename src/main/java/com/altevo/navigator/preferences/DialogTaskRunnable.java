package com.altevo.navigator.preferences;

import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.support_utility.GoogleDriveBackup;
import com.altevo.navigator.utils.CommonDlgs;

final public class DialogTaskRunnable implements Runnable {

  public final int which;
  public final ResetToDefaultActivity$6$1 owner;

  public DialogTaskRunnable(ResetToDefaultActivity$6$1 owner, int which) {
    this.which = which;
    this.owner = owner;
  }

  @Override
  public void run() {
    // 0 is a failure, 1 shows the backup list, 2 is the empty list error, anything else is the
    // follow-up question.
    switch (which) {
      case 0:
        ResetToDefaultActivity activity = owner.owner.owner;
        if (activity.progressDialog != null)
          activity.progressDialog.hide();
        CommonDlgs.buildErrorDialogWithIds(activity, 2132019412, 2132019323, 0, null).show();
        break;
      case 1:
        activity = owner.owner.owner;
        // An empty or null list falls through to case 2 posted later, so the error appears after
        // this run ends.
        if (activity.driveBackupList != null && activity.driveBackupList.size() > 0) {
          activity.listAdapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, activity.driveBackupList);
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.j(2132019296);
          String cancel = activity.getString(android.R.string.cancel);
          // A null listener means cancel only closes the dialog.
          builder.f(cancel, null);
          ArrayAdapter adapter = activity.listAdapter;
          // The row listener uses mode 0, which finds the backup folder for the chosen row.
          ListSelectClickListener listener = new ListSelectClickListener(owner, 0);
          AlertController.AlertParams params = builder.a;
          params.r = adapter;
          params.s = listener;
          builder.k();
        } else {
          new Handler(Looper.getMainLooper()).post(new DialogTaskRunnable(owner, 2));
        }
        // The progress dialog is hidden in both branches, whether the list or the error follows.
        if (activity.progressDialog != null)
          activity.progressDialog.hide();
        GoogleDriveBackup.UtilGD.log("DONE");
        break;
      case 2:
        CommonDlgs.buildErrorDialogWithIds(owner.owner.owner, 2132019412, 2132019326, 0, null).show();
        break;
      default:
        // Mode 1 on this listener finishes without the flag set.
        CommonDlgs.buildSimpleDialog(owner.owner.owner, 0, 2132019328, 0, new ListSelectClickListener(owner, 1)).show();
    }
  }
}
