/*
 * Receives the outcome of a Drive file listing for a DriveHolder. On success it turns each listed
 * file into an id and name entry, stores the formatted backups on the holder's activity and runs a
 * UI update on its UI thread. On failure it posts a different UI runnable to the main looper and
 * reports the exception to analytics.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.altevo.navigator.preferences.ResetToDefaultActivity;

import java.util.ArrayList;

public final class DriveFileListCallback
implements SuccessFailureListener {

    public final DriveHolder holder;

    public DriveFileListCallback(DriveHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onFailure(Exception exception) {
        new Handler(Looper.getMainLooper()).post(new DriveUiRunnable(this, (byte)0));
        Analytics.instance.report("Error" + exception);
    }

    @Override
    public final void onSuccess(Object object) {
        DriveHolder driveHolder = this.holder;
        ResetToDefaultActivity resetToDefaultActivity = driveHolder.activity;
        FileList fileList = (FileList)object;
        ArrayList arrayList = new ArrayList();
        if (fileList != null && fileList.getFiles() != null) {
            for (File file : fileList.getFiles()) {
                arrayList.add(new DriveFileEntry(file.getId(), file.getName()));
            }
        }
        // Stays null when the listing is missing or has no files, so the activity receives null
        // rather than an empty list.
        ArrayList backups = null;
        if (!arrayList.isEmpty()) {
            int[] descriptionResIds = ResetToDefaultActivity.descriptionResIds;
            backups = resetToDefaultActivity.formatBackupDates(arrayList);
        }
        resetToDefaultActivity.backups = backups;
        // The byte selects the DriveUiRunnable action: 1 after a success, 0 after a failure.
        resetToDefaultActivity.runOnUiThread(new DriveUiRunnable(this, (byte)1));
    }
}
