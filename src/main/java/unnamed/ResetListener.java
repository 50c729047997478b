package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.altevo.navigator.preferences.ResetToDefaultActivity;
import com.altevo.navigator.support_utility.GoogleDriveBackup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Result listener of a Drive backup upload (UploadTask kind 4, whose argument is the list of file
 * names and extra the backup screen). Without a file name it gets the backup folder: every file
 * then goes up into it. With a file name it counts that file's upload; the last result shows the
 * outcome (MultiActionRunnable kind 5).
 */
public final class ResetListener implements SuccessFailureListener {
    public final UploadTask task;
    public final String fileName;

    public ResetListener(UploadTask task) {
        this(task, null);
    }

    public ResetListener(UploadTask task, String fileName) {
        this.task = task;
        this.fileName = fileName;
    }

    @Override
    public void onSuccess(Object result) {
        ResetToDefaultActivity activity = (ResetToDefaultActivity) task.extra;
        if (fileName != null) {
            GoogleDriveBackup.UtilGD.log(fileName + " uploaded");
            activity.uploadDone++;
            finishIfLast(activity, null);
            return;
        }
        // The preference dump is written on demand (as for a local backup); a file the install
        // does not have is left out.
        ArrayList<File> files = new ArrayList<>();
        for (Object name : (List) task.argument) {
            if ("preferences.dmp".equals(name)) {
                activity.dumpPreferences();
            }
            File local = new File(ResetToDefaultActivity.getBackupDirectory(), (String) name);
            if (local.exists()) {
                files.add(local);
            }
        }
        activity.uploadDone = 0;
        activity.uploadFailed = 0;
        activity.uploadTotal = files.size();
        finishIfLast(activity, null);
        for (File local : files) {
            AppHolder.current.submit(new DriveFileUploadCallable((String) result, local.getName(), "application/octet-stream", local),
                    new ResetListener(task, local.getName()));
        }
    }

    @Override
    public void onFailure(Exception e) {
        ResetToDefaultActivity activity = (ResetToDefaultActivity) task.extra;
        GoogleDriveBackup.UtilGD.log("Unable to create backup file: " + e);
        if (fileName != null) {
            activity.uploadFailed++;
        } else {
            // without the backup folder no file goes up
            activity.uploadDone = 0;
            activity.uploadTotal = 1;
            activity.uploadFailed = 1;
        }
        finishIfLast(activity, String.valueOf(e.getMessage()));
    }

    private static void finishIfLast(ResetToDefaultActivity activity, String message) {
        if (activity.uploadDone + activity.uploadFailed == activity.uploadTotal) {
            new Handler(Looper.getMainLooper()).post(new MultiActionRunnable(5, activity, message));
        }
    }
}
