/*
 * Handles two dialogs of the Drive restore flow, told apart by the which field rather than by the
 * clicked index. Mode 0 maps the chosen backup row to its Drive id and opens a multi-choice list
 * of fileLabels. The OK button of that list is another instance in mode 1, which collects the
 * checked rows as fileNames and starts a DriveDownloadRunnable thread for the selected backup id.
 */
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
  public final DriveRestoreListCallback owner;

  public ListItemClickListener(DriveRestoreListCallback owner, int which) {
    this.which = which;
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, final int which) {
    switch (this.which) {
      case 0:
        ResetToDefaultActivity activity = owner.activity;
        String name = (String)activity.backupsList.get(which);
        // Cleared first so an earlier id is not reused; it stays null when no entry's second value
        // equals the row name, and the first match wins.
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
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(2132019298);
        // A null checked array starts every row unchecked, and with a null listener the check
        // states are read from the list view when OK is pressed.
        builder.setMultiChoiceItems(ResetToDefaultActivity.fileLabels, null, null);
        String ok = activity.getString(android.R.string.ok);
        builder.setPositiveButton(ok, new ListItemClickListener(owner, 1));
        String cancel = activity.getString(android.R.string.cancel);
        builder.setNegativeButton(cancel, null);
        builder.show();
        break;
      default:
        // User clicked OK: get checked files and download them
        final ResetToDefaultActivity resetActivity = owner.activity;
        ArrayList selectedFiles = new ArrayList();
        // Row i maps to fileNames[i], so that array must be at least as long as fileLabels.
        final int total = ((AlertDialog)dialog).getListView().getCount();
        for (int i = 0; i < total; i++) {
          if (((AlertDialog)dialog).getListView().isItemChecked(i))
            selectedFiles.add(ResetToDefaultActivity.fileNames[i]);
        }
        if (!selectedFiles.isEmpty()) {
          if (resetActivity.progressDialog != null)
            resetActivity.progressDialog.show();
          final String directory = resetActivity.selectedBackupId;
          // Starts a download only when the counter is 0, and raises it before the thread starts,
          // so another OK while it is nonzero starts nothing.
          if (resetActivity.uploadsInProgress == 0) {
            GoogleDriveBackup.UtilGD.log("Downloading");
            resetActivity.uploadsInProgress++;
            // Starts at the number of selected files, for example 2 when two rows are checked.
            final AtomicInteger remaining = new AtomicInteger(selectedFiles.size());
            Runnable downTask = new DriveDownloadRunnable(resetActivity, remaining, selectedFiles, directory);
            Thread t = new Thread(downTask, "MF ResetToDefaultActivity::downloadFiles");
            t.start();
          }
        }
    }
  }
}
