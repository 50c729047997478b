package com.altevo.navigator.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.NavigatorApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ResetToDefaultActivityTest {

    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @Test
    public void localBackupKeepsTheChosenFileAndRestoresIt() throws Exception {
        NavigatorApplication.instance.getAppDataStore().setRootDirectory(root.getRoot());
        File data = ResetToDefaultActivity.getBackupDirectory();
        data.mkdirs();
        File favourites = new File(data, "favourites.xml");
        Files.write(favourites.toPath(), "<favourites>home</favourites>".getBytes(StandardCharsets.UTF_8));

        ResetToDefaultActivity activity = Robolectric.buildActivity(ResetToDefaultActivity.class).setup().get();
        activity.clickListener.onPreferenceClick(activity.findPreference("local_backup"));
        AlertDialog select = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < ResetToDefaultActivity.fileNames.length; i++) {
            select.getListView().setItemChecked(i, "favourites.xml".equals(ResetToDefaultActivity.fileNames[i]));
        }
        select.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        File[] backups = new File(data, "backup").listFiles();
        assertEquals(1, backups.length);
        assertTrue(backups[0].getName().matches("\\d{14}"));
        assertTrue(new File(backups[0], "favourites.xml").isFile());

        Files.write(favourites.toPath(), "<favourites/>".getBytes(StandardCharsets.UTF_8));
        activity.clickListener.onPreferenceClick(activity.findPreference("local_restore"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("<favourites>home</favourites>", new String(Files.readAllBytes(favourites.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void driveBackupWithoutASignedInAccountUploadsNothing() {
        NavigatorApplication.instance.getAppDataStore().setRootDirectory(root.getRoot());
        ResetToDefaultActivity activity = Robolectric.buildActivity(ResetToDefaultActivity.class).setup().get();

        activity.clickListener.onPreferenceClick(activity.findPreference("drive_backup"));
        ShadowActivity.IntentForResult signIn = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, signIn.requestCode);
        // no account here: the sign-in screen comes back cancelled
        Shadows.shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.driveDialog);
        assertNull(activity.progressDialog);
        assertEquals(0, activity.uploadsInProgress + activity.uploadTotal);
        assertFalse(activity.isFinishing());
    }
}
