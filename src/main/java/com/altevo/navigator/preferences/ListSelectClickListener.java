package com.altevo.navigator.preferences;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.google.android.gms.tasks.Tasks;
import com.altevo.navigator.support_utility.GoogleDriveBackup;

import java.util.Iterator;

import unnamed.DriveTaskCallable;

final public class ListSelectClickListener implements DialogInterface.OnClickListener {

  public final int which;
  public final DriveBackupListCallback owner;

  public ListSelectClickListener(DriveBackupListCallback owner, int which) {
    this.which = which;
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (this.which) {
      case 0:
        // Find the folder of the chosen backup and start the Drive task for it.
        ResetToDefaultActivity activity = owner.activity;
        // which is the row index, so backupsList must match the order of the rows shown.
        String name = (String)activity.backupsList.get(which);
        // Cleared first so no name from an earlier pick survives a failed match.
        activity.selectedBackupId = null;
        if (name != null) {
          for (Iterator i = activity.mBackupEntries.iterator(); i.hasNext();) {
            Pair p = (Pair)i.next();
            if (((String)p.second).equals(name)) {
              activity.selectedBackupId = (String)p.first;
              break;
            }
          }
        }
        // With no matching label nothing starts and no follow-up dialog appears.
        if (activity.selectedBackupId != null) {
          // The Drive task runs on the backup executor; its result is not waited for before the
          // dialog is posted.
          Tasks.call(GoogleDriveBackup.executor, new DriveTaskCallable(activity.selectedBackupId, 1));
          // Delayed call of a runnable that shows the follow-up dialog
          Runnable dialogRunnable = new DialogTaskRunnable(owner, 3);
          Handler handler = new Handler(Looper.getMainLooper());
          handler.post(dialogRunnable);
        }
        break;
      default:
        // Any mode other than 0 is the follow-up dialog's button and finishes with false.
        owner.activity.finishAfterPendingTasks(false);
    }
  }
}
