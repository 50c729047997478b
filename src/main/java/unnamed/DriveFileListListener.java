/*
 * Receives the result of a Drive file listing for the reset screen. Success maps each listed file
 * to a DriveFileEntry of id and name, stores the formatted list on the host activity and runs a
 * DriveListUiTask with flag 0 on the UI thread; failure posts one with flag 1 to the main looper
 * and logs the error.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.altevo.navigator.preferences.ResetToDefaultActivity;

import java.util.ArrayList;

public final class DriveFileListListener implements SuccessFailureListener {

    public final ResetActivityHost host;

    public DriveFileListListener(ResetActivityHost host) {
        this.host = host;
    }

    @Override
    public final void onSuccess(Object obj) {
        final FileList result = (FileList) obj;
        final ArrayList<DriveFileEntry> backups = new ArrayList<>();
        if (result != null && result.getFiles() != null)
            for (File file : result.getFiles()) backups.add(new DriveFileEntry(file.getId(), file.getName()));

        final ResetToDefaultActivity rtda = host.activity;
        // An empty or null listing sets backups to null rather than to an empty list.
        rtda.backups = !backups.isEmpty() ? rtda.formatBackupDates(backups) : null;
        rtda.runOnUiThread(new DriveListUiTask(this, (byte) 0));
    }

    @Override
    public final void onFailure(Exception ex) {
        new Handler(Looper.getMainLooper()).post(new DriveListUiTask(this, (byte) 1));
        Analytics.INSTANCE.log("Error" + ex);
    }
}
