package com.altevo.navigator.support_utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.altevo.navigator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ResultStatus;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    @Test
    public void zipsTheLogsAndHandsThemToAnEmailApp() throws Exception {
        Context cx = RuntimeEnvironment.getApplication();
        File data = new File(cx.getFilesDir(), "navigator");
        new File(data, "log").mkdirs();
        Files.write(new File(data, "log/navigator.log").toPath(), "started".getBytes());
        PreferenceManager.getDefaultSharedPreferences(cx).edit().putString(cx.getString(R.string.cfg_app_data_dir), data.getPath()).commit();

        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        CheckBox logs = activity.findViewById(R.id.emailLogsCheckBox);
        assertEquals("Send the logs", logs.getText().toString());
        logs.setChecked(true);
        continueButton(activity).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, attached.size());
        File[] zips = new File(data, "temp").listFiles();
        assertEquals(1, zips.length);
        assertTrue(zips[0].getName().matches("logs_\\d{14}\\.zip"));
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zips[0]))) {
            assertEquals("navigator.log", zip.getNextEntry().getName());
        }
    }

    @Test
    public void theUserDataActionPickedByNameIsTheOneThatRuns() throws Exception {
        Context cx = RuntimeEnvironment.getApplication();
        File data = new File(cx.getFilesDir(), "navigator");
        data.mkdirs();
        PreferenceManager.getDefaultSharedPreferences(cx).edit().putString(cx.getString(R.string.cfg_app_data_dir), data.getPath()).commit();
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        Spinner actions = activity.findViewById(R.id.userDataActionSpinner);

        // restore without any backup: the code says so and hides the backup picker
        actions.setSelection(position(actions, "Restore"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cx.getString(R.string.message_no_restore_data), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.backupsListSpinner).getVisibility());

        actions.setSelection(position(actions, "Backup"));
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) activity.findViewById(R.id.emailLogsCheckBox)).setChecked(false);
        continueButton(activity).performClick();   // to the user data page
        continueButton(activity).performClick();   // runs the backup, nothing to mail: the results
        assertEquals(1, new File(data, "backup").list().length);
        ListView results = activity.findViewById(R.id.resultsListView);
        Pair<String, ResultStatus> backup = (Pair<String, ResultStatus>) results.getAdapter().getItem(2);
        assertEquals(cx.getString(R.string.result_name_user_data_backup), backup.first);
        assertEquals(cx.getString(R.string.result_succeeded), backup.second.text);
    }

    private static int position(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (name.equals(spinner.getAdapter().getItem(i).toString())) return i;
        throw new AssertionError(name);
    }

    private static Button continueButton(SupportActivity activity) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.btn_continue), View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }
}
