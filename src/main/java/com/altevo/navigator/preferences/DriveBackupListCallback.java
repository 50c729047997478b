/*
 * Fetches the list of Drive backups once a preceding Boolean task succeeds, and hands it to
 * ResetToDefaultActivity. If that task fails, a DialogRunnable with code 4 is posted to the main
 * looper. Otherwise GoogleDriveBackup.listBackups is called, each Drive file's id and name become
 * a BackupEntry, and the formatted dates are stored in activity.backupsList. A DialogTaskRunnable
 * is then run on the UI thread, and backupsList is assigned before that runnable is queued.
 */
package com.altevo.navigator.preferences;

import android.os.Handler;
import android.os.Looper;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.altevo.navigator.support_utility.GoogleDriveBackup;
import com.altevo.navigator.utils.TaskRunner;

import java.util.ArrayList;

import unnamed.BackupEntry;

public class DriveBackupListCallback implements TaskRunner.Callback<Boolean> {

    public final ResetToDefaultActivity activity;

    public DriveBackupListCallback(ResetToDefaultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception e) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DialogRunnable(activity, 4));
        GoogleDriveBackup.UtilGD.log("Error" + e);
    }

    @Override
    public void onSuccess(Boolean result) {
        GoogleDriveBackup.listBackups(new TaskRunner.Callback<FileList>() {
            @Override
            public void onError(Exception e) {
                Handler handler = new Handler(Looper.getMainLooper());
                // Listing failures use DialogTaskRunnable with code 0, while a successful listing
                // uses code 1 below; both run on the main thread.
                handler.post(new DialogTaskRunnable(DriveBackupListCallback.this, 0));
                GoogleDriveBackup.UtilGD.log("Error" + e);
            }

            @Override
            public void onSuccess(FileList fileList) {
                ArrayList<BackupEntry> list = new ArrayList<>();
                if (fileList != null && fileList.getFiles() != null) {
                    for (File file : fileList.getFiles()) {
                        list.add(new BackupEntry(file.getId(), file.getName()));
                    }
                }
                // No backups leaves backupsList null, not empty, for the dialog to check.
                list = list.isEmpty() ? null : list;
                ArrayList<String> l = null;
                if (list != null)
                    l = activity.formatBackupDates(list);
                activity.backupsList = l;
                activity.runOnUiThread(new DialogTaskRunnable(DriveBackupListCallback.this, 1));
            }
        });
    }
}
