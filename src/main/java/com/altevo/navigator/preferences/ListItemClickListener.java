package com.altevo.navigator.preferences;

import android.content.DialogInterface;
import android.util.Pair;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.support_utility.GoogleDriveBackup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

final public class ListItemClickListener implements DialogInterface.OnClickListener {

  public final int which;
  public final ResetToDefaultActivity$7$1 owner;

  public ListItemClickListener(ResetToDefaultActivity$7$1 owner, int which) {
    this.which = which;
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, final int which) {
    switch (this.which) {
      case 0:
        ResetToDefaultActivity activity = owner.owner.owner;
        // which is the row tapped; the list order must match the adapter rows.
        String name = (String)activity.driveBackupList.get(which);
        activity.backupDirName = null;
        if (name != null) {
          for (Iterator i = activity.backupLabelList.iterator(); i.hasNext();) {
            Pair p = (Pair)i.next();
            if (((String)p.second).equals(name)) {
              activity.backupDirName = (String)p.first;
              break;
            }
          }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Multi choice list of the backup item labels, with nothing checked at first.
        builder.j(2132019298);
        builder.d(ResetToDefaultActivity.backupLabels, null, null);
        String ok = activity.getString(android.R.string.ok);
        // OK reuses this class in mode 1, which downloads the checked items.
        builder.h(ok, new ListItemClickListener(owner, 1));
        String cancel = activity.getString(android.R.string.cancel);
        builder.f(cancel, null);
        builder.k();
        break;
      default:
        // User clicked OK: get checked files and download them
        final ResetToDefaultActivity activity1 = owner.owner.owner;
        ArrayList selectedFiles = new ArrayList();
        // Row i maps to backupFileNames[i], so that array must be at least as long as
        // backupLabels.
        final int total = ((AlertDialog)dialog).f().getCount();
        for (int i = 0; i < total; i++) {
          if (((AlertDialog)dialog).f().isItemChecked(i))
            selectedFiles.add(ResetToDefaultActivity.fileNames[i]);
        }
        // With nothing checked the dialog just closes and no download starts.
        if (!selectedFiles.isEmpty()) {
          if (activity1.progressDialog != null)
            activity1.progressDialog.show();
          final String directory = activity1.backupDirName;
          // Only one download runs at a time; a second OK while one is running is ignored.
          if (activity1.uploadsInProgress == 0) {
            GoogleDriveBackup.UtilGD.log("Downloading");
            activity1.uploadsInProgress++;
            // The counter starts at the number of files and each finished file lowers it by one,
            // for example 3 files give 3, 2, 1, 0.
            final AtomicInteger remaining = new AtomicInteger(selectedFiles.size());
            Runnable downTask = new DriveDownloadRunnable(activity1, remaining, selectedFiles, directory);
            Thread t = new Thread(downTask, "MF ResetToDefaultActivity::downloadFiles");
            t.start();
          }
        }
    }
  }
}
