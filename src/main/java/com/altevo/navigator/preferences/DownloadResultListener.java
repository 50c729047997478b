/*
 * Handles the result of downloading one named file from Drive. On success it writes the bytes into
 * the backup directory, sets an OK activity result that asks for a restart, and reloads
 * preferences when the file is preferences.dmp. onFailure and each exit of onSuccess decrement the
 * shared remaining counter once and pass the new value to owner.onPartDone.
 */
package com.altevo.navigator.preferences;

import android.app.Activity;
import android.content.Intent;

import com.altevo.navigator.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.altevo.navigator.support_utility.GoogleDriveBackup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.StringHelper;

final public class DownloadResultListener implements
  OnFailureListener,
  OnSuccessListener {

  public final String fileName;
  public final AtomicInteger remaining;
  public final DriveDownloadRunnable owner;

  public DownloadResultListener(DriveDownloadRunnable owner, String fileName, AtomicInteger remaining) {
    this.owner = owner;
    this.fileName = fileName;
    this.remaining = remaining;
  }

  @Override
  final public void onFailure(Exception e) {
    GoogleDriveBackup.UtilGD.log(StringHelper.concat(fileName, " not found: ") + e);
    // With three files pending, the first failure passes 2 to onPartDone.
    owner.onPartDone(remaining.addAndGet(-1));
  }

  @Override
  final public void onSuccess(Object o) {
    byte[] contents = (byte[])o;
    String path = new File(ResetToDefaultActivity.getBackupDirectory(), fileName).getAbsolutePath();
    // Null contents write nothing and leave the activity result unchanged, but still count as
    // finished below.
    if (contents != null) {
      // Append is false, so an existing file of the same name is overwritten.
      try (FileOutputStream fos = new FileOutputStream(path, false)) {
        fos.write(contents);
        fos.flush();
      }
      catch (IOException e) {
        // A write error is printed; the file is counted as finished but not treated as downloaded.
        e.printStackTrace();
        GoogleDriveBackup.UtilGD.log(StringHelper.concat(fileName, " not written: ") + e);
        owner.onPartDone(remaining.addAndGet(-1));
        return;
      }
      GoogleDriveBackup.UtilGD.log(fileName + " downloaded");
      // the map reloads the restored files as it restarts
      owner.activity.setResult(Activity.RESULT_OK, new Intent().putExtra(owner.activity.getString(R.string.extra_restart), true));
      // Preferences are reloaded only after the file has been written and closed.
      if (fileName.compareTo("preferences.dmp")==0) {
        ResetToDefaultActivity activity = owner.activity;
        activity.restorePreferences();
      }
    }
    owner.onPartDone(remaining.addAndGet(-1));
  }

}
