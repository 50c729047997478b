/*
 * Handles two kinds of result for a SettingsActivity. An OK activity result collects the returned
 * URIs and hands them, with the app data directory, to a TaskRunnable of kind 12 on a new thread;
 * an OK result with no URI shows an error dialog. A fragment result that sets the restart key
 * finishes the activity with that bundle.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.preferences.SettingsActivity;
import com.altevo.navigator.utils.CommonDlgs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SettingsResultHandler implements FragmentResultListener, ActivityResultCallback<ActivityResult> {
    public final SettingsActivity activity;

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(ActivityResult obj) {
        ActivityResult result = (ActivityResult) obj;
        int[] themes = SettingsActivity.themes;
        // -1 is Activity.RESULT_OK; any other result code is ignored.
        if (result.getResultCode() == -1) {
            Intent intent = result.getData();
            Uri data = intent != null ? intent.getData() : null;
            ClipData clipData = intent != null ? intent.getClipData() : null;
            SettingsActivity settingsActivity = this.activity;
            // Several selected items arrive in ClipData and one in the intent's data; ClipData
            // wins when both are present.
            if (clipData != null) {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    arrayList.add(clipData.getItemAt(i).getUri());
                }
                File file = NavigatorApplication.instance.getAppDataStore().getDataDir();
                // The task runs on its own thread, so this callback returns without waiting for
                // it.
                new Thread(new TaskRunnable(12, settingsActivity, arrayList, file)).start();
            } else if (data != null) {
                List<Uri> singletonList = Collections.singletonList(data);
                File file = NavigatorApplication.instance.getAppDataStore().getDataDir();
                new Thread(new TaskRunnable(12, settingsActivity, singletonList, file)).start();
            } else {
                // Reached when the result is OK but carries no URI, including when the intent is
                // null.
                CommonDlgs.buildErrorDialogWithIds(settingsActivity, R.string.title_error, R.string.eshare_error_message, 0, new SettingsDialogListener(settingsActivity, 0)).show();
            }
        }
    }

    public SettingsResultHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.fragment.app.FragmentResultListener
    public void onFragmentResult(String str, Bundle bundle) {
        int[] themes = SettingsActivity.themes;
        SettingsActivity settingsActivity = this.activity;
        // The restart flag defaults to false when absent, so only an explicit true finishes the
        // activity.
        if (bundle.getBoolean(settingsActivity.getString(R.string.key_restart), false)) {
            settingsActivity.finishWithResult(bundle);
        }
    }
}
