package unnamed;

import android.widget.Toast;

import com.altevo.navigator.R;
import com.altevo.navigator.preferences.ResetToDefaultActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Uploads the chosen user files as one Google Drive backup: a folder named by the backup's
 * timestamp inside the app's Drive folder, one Drive file per local file. Runs on its own thread;
 * the progress dialog closes and the outcome is shown on the UI thread.
 */
public final class SwitchRunnable2 implements Runnable {
    public final ResetToDefaultActivity activity;
    public final String dateStamp;
    public final ArrayList filePaths;
    public final byte mode;

    public SwitchRunnable2(ResetToDefaultActivity activity, String dateStamp, ArrayList filePaths, byte mode, boolean flag) {
        this.activity = activity;
        this.dateStamp = dateStamp;
        this.filePaths = filePaths;
        this.mode = mode;
    }

    @Override
    public void run() {
        ResetToDefaultActivity activity = this.activity;
        boolean success = true;
        try {
            String appFolder = new DriveFolderTask(activity.getString(R.string.app_name), "root").call();
            String backupFolder = new DriveFolderTask(dateStamp, appFolder).call();
            activity.uploadTotal = filePaths.size();
            for (Object name : filePaths) {
                if ("preferences.dmp".equals(name)) {
                    activity.dumpPreferences();
                }
                File file = new File(ResetToDefaultActivity.getBackupDirectory(), (String) name);
                // A file the install does not have yet is skipped.
                if (!file.exists()) {
                    continue;
                }
                try {
                    new DriveFileUploadCallable(backupFolder, (String) name, "application/octet-stream", file).call();
                    activity.uploadDone++;
                } catch (Exception e) {
                    activity.uploadFailed++;
                    success = false;
                    com.altevo.navigator.support_utility.GoogleDriveBackup.UtilGD.log("Uploading '" + name + "' failed: " + e);
                }
            }
        } catch (Exception e) {
            success = false;
            com.altevo.navigator.support_utility.GoogleDriveBackup.UtilGD.log("Error" + e);
        }
        final boolean uploaded = success;
        activity.runOnUiThread(() -> {
            activity.pendingTasks--;
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            Toast.makeText(activity, uploaded ? R.string.toast_local_backup_created : R.string.toast_drive_backup_error,
                    Toast.LENGTH_LONG).show();
        });
    }
}
