package com.altevo.navigator.preferences;

import android.os.Handler;
import android.os.Looper;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.altevo.navigator.support_utility.GoogleDriveBackup;
import com.altevo.navigator.utils.TaskRunner;

import java.util.ArrayList;

/**
 * After Drive sign-in, lists the Drive backups and shows them, or an error dialog.
 */
class DriveBackupListCallback implements TaskRunner.Callback<Boolean> {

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
                handler.post(new DialogTaskRunnable(this, 0));
                GoogleDriveBackup.UtilGD.log("Error" + e);
            }

            @Override
            public void onSuccess(FileList fileList) {
                ArrayList<GoogleDriveBackup.GDFileData> list = new ArrayList<>();
                if (fileList != null && fileList.getFiles() != null) {
                    for (File file : fileList.getFiles()) {
                        list.add(new GoogleDriveBackup.GDFileData(file.getId(), file.getName()));
                    }
                }
                // No backups leaves driveBackupList null, not empty, for the dialog to check.
                list = list.isEmpty() ? null : list;
                ArrayList<String> l = null;
                if (list != null)
                    l = activity.toBackupLabels(list);
                // Written from the callback thread before the UI runnable is posted, so the dialog
                // reads the new list.
                activity.driveBackupList = l;
                activity.runOnUiThread(new DialogTaskRunnable(this, 1));
            }
        });
    }
}
