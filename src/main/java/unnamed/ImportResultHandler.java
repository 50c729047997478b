/*
 * Handles an activity result for the settings activity. It collects the chosen URIs from clip data
 * or the single data URI, then starts a background task with them and the app's import directory.
 * A result with no URI at all shows a warning dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.preferences.SettingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// handles results from import operations
public final class ImportResultHandler implements ActivityResultHandler {
    public final SettingsActivity activity;

    public ImportResultHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        ActivityResultData ar = (ActivityResultData)result;
        // Any result other than OK, including a cancel, is ignored without feedback.
        if (ar.resultCode!=Activity.RESULT_OK)
        {
            return;
        }

        Intent intent = ar.data;
        Uri data = null;
        ClipData clipData = null;
        if(intent!=null){
            data = intent.getData();
            clipData = intent.getClipData();
        }
        List<Uri> sources;
        // Clip data wins over getData when both are set, and each clip item's URI is added in
        // order.
        if (clipData != null) {
            sources = new ArrayList<>();
            for (int i=0; i < clipData.getItemCount(); i++)
            {
                sources.add(clipData.getItemAt(i).getUri());
            }
        } else if (data != null) {
            sources = Collections.singletonList(data);
        } else {
            DialogUtils.createWarningDialogWithListener(activity, R.string.app_name, R.string.map_data_import_failed, 0, new ImportCancelListener(activity, (byte) 0)).show();
            return;
        }
        File dirTarget = NavigatorApplication.instance.getAppDataStore().getImportDirectory();
        // The work runs on a new thread, so this callback returns at once.
        new Thread(new BackgroundTask(activity, sources, dirTarget, (byte) 20)).start();
    }

    /**
     * Finishes the activity with the bundle only when the speed-camera extra is true; a missing
     * extra counts as false.
     */
    public void handleSpeedCameraExtra(Bundle bundle, String key) {
        SettingsActivity settingsActivity = activity;
        if (bundle.getBoolean(settingsActivity.getString(R.string.extra_download_speedcameras), false)) {
            settingsActivity.finishWithResult(bundle);
        }
    }
}
