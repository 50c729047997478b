package com.altevo.navigator.support_utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.altevo.navigator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        new File(data, "temp").mkdirs();
        Files.write(new File(data, "log/navigator.log").toPath(), "started".getBytes());
        PreferenceManager.getDefaultSharedPreferences(cx).edit().putString(cx.getString(R.string.cfg_app_data_dir), data.getPath()).commit();

        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.emailLogsCheckBox)).setChecked(true);
        activity.nextButtonClicked(null);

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
}
