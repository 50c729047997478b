/*
 * Loads the Drive backup list for a restore dialog after a preceding Boolean task succeeds. If
 * that task fails, a DialogRunnable with code 5 is posted to the main looper. Otherwise
 * GoogleDriveBackup.listBackups is called, and its files become BackupEntry items built from each
 * Drive file's id and name. Their formatted dates go into activity.backupsList. A
 * ListDialogRunnable with code 0 is then run on the UI thread, or one with code 1 is posted to the
 * main looper when listing fails.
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

public class DriveRestoreListCallback implements TaskRunner.Callback<Boolean> {

    public final ResetToDefaultActivity activity;

    public DriveRestoreListCallback(ResetToDefaultActivity activity){
        this.activity = activity;
    }

    @Override
    public void onError(Exception e) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DialogRunnable(activity, 5));
        GoogleDriveBackup.UtilGD.log("Error" + e);
    }

    @Override
    public void onSuccess(Boolean res) {
        GoogleDriveBackup.listBackups(new TaskRunner.Callback<FileList>() {
            @Override
            public void onError(Exception e) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new ListDialogRunnable(DriveRestoreListCallback.this, 1));
                GoogleDriveBackup.UtilGD.log("Error" + e);
            }

            @Override
            public void onSuccess(FileList fileList) {
                ArrayList<BackupEntry> list = new ArrayList<>();
                // A null FileList or a null file collection is treated as no backups: the list
                // stays empty and becomes null below.
                if (fileList != null && fileList.getFiles() != null) {
                    for (File file : fileList.getFiles()) {
                        list.add(new BackupEntry(file.getId(), file.getName()));
                    }
                }
                // An empty listing becomes null, so backupsList is null when there is nothing
                // to restore.
                list = list.isEmpty() ? null : list;
                ArrayList<String> l = null;
                if (list != null)
                    l = activity.formatBackupDates(list);
                activity.backupsList = l;
                activity.runOnUiThread(new ListDialogRunnable(DriveRestoreListCallback.this, 0));
            }
        });
    }
}
