package com.altevo.navigator.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.accounts.Account;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapScreen;
import com.altevo.navigator.support_utility.GoogleDriveBackup;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // Settings hands this on to the map, whose restart loads the restored favourites
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(Shadows.shadowOf(activity).getResultIntent().getBooleanExtra(activity.getString(R.string.extra_restart), false));
    }

    @Test
    public void theResetListTicksTheFavouritesAfterTheBackupListLeftThemOut() {
        NavigatorApplication.instance.getAppDataStore().setRootDirectory(root.getRoot());
        ResetToDefaultActivity.getBackupDirectory().mkdirs();   // no user files yet
        ResetToDefaultActivity activity = Robolectric.buildActivity(ResetToDefaultActivity.class).setup().get();
        activity.clickListener.onPreferenceClick(activity.findPreference("local_backup"));
        ShadowDialog.getLatestDialog().cancel();

        activity.clickListener.onPreferenceClick(activity.findPreference("local_reset"));
        AlertDialog select = (AlertDialog) ShadowDialog.getLatestDialog();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("favourites.xml", ResetToDefaultActivity.fileNames[2]);
        assertTrue(select.getListView().isItemChecked(2));
    }

    @Test
    public void settingsWithATwoLineTextAreBackedUpAndRestored() throws Exception {
        NavigatorApplication.instance.getAppDataStore().setRootDirectory(root.getRoot());
        ResetToDefaultActivity.getBackupDirectory().mkdirs();
        ResetToDefaultActivity activity = Robolectric.buildActivity(ResetToDefaultActivity.class).setup().get();
        android.content.SharedPreferences prefs = activity.getPreferenceScreen().getSharedPreferences();
        prefs.edit().putString("note", "Home\nWork").putInt("zoom", 5).commit();
        activity.clickListener.onPreferenceClick(activity.findPreference("local_backup"));
        AlertDialog select = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < ResetToDefaultActivity.fileNames.length; i++) {
            select.getListView().setItemChecked(i, "preferences.dmp".equals(ResetToDefaultActivity.fileNames[i]));
        }
        select.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        prefs.edit().putInt("zoom", 9).commit();
        activity.clickListener.onPreferenceClick(activity.findPreference("local_restore"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, prefs.getInt("zoom", 0));
    }

    @Test
    public void resetFavouritesGoesThroughSettingsToTheMapWhichReloadsThem() throws Exception {
        MapActivity map = MapScreen.open();
        NavigatorApplication app = NavigatorApplication.instance;
        File favourites = new File(ResetToDefaultActivity.getBackupDirectory(), "favourites.xml");
        Files.write(favourites.toPath(), "<favourites><item name=\"Home\" lat=\"1\" lon=\"2\"/></favourites>".getBytes(StandardCharsets.UTF_8));
        app.favoritesManager.load();
        assertEquals(1, app.favoritesManager.getRootGroup().children.size());

        // map menu > Settings > Advanced > Reset to defaults
        map.handleMenuItem(R.id.menu_settings);
        ShadowActivity.IntentForResult toSettings = Shadows.shadowOf(map).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings.intent).setup().get();
        PreferenceFragmentCompat headers = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        headers.findPreference("pref_advanced").performClick();
        settings.getSupportFragmentManager().executePendingTransactions();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container))
                .findPreference(settings.getString(R.string.cfg_reset_to_default)).performClick();
        ShadowActivity.IntentForResult toReset = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(25, toReset.requestCode);
        ResetToDefaultActivity reset = Robolectric.buildActivity(ResetToDefaultActivity.class, toReset.intent).setup().get();
        reset.clickListener.onPreferenceClick(reset.findPreference("local_reset"));
        AlertDialog select = (AlertDialog) ShadowDialog.getLatestDialog();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // only the favourites ticked
        for (int i = 0; i < ResetToDefaultActivity.fileNames.length; i++) {
            if (select.getListView().isItemChecked(i) != "favourites.xml".equals(ResetToDefaultActivity.fileNames[i]))
                select.getListView().performItemClick(null, i, i);
        }
        select.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(favourites.exists());
        assertEquals("The selected data was deleted.", ShadowToast.getTextOfLatestToast());

        // back from the reset screen: Settings hands its result on to the map
        Shadows.shadowOf(settings).receiveResult(toReset.intent, Shadows.shadowOf(reset).getResultCode(), Shadows.shadowOf(reset).getResultIntent());
        assertTrue(settings.isFinishing());
        Shadows.shadowOf(map).receiveResult(toSettings.intent, Shadows.shadowOf(settings).getResultCode(), Shadows.shadowOf(settings).getResultIntent());
        // the map restarts its engines on a thread of its own, which reloads the favourites
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("MF MapActivity::onActivityResult SETTINGS")) t.join(60000);
        }
        assertEquals(0, app.favoritesManager.getRootGroup().children.size());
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

    /** Signs in as the Google sign-in screen answers for an account (the sign-in service is not run here). */
    private static void signIn(ResetToDefaultActivity activity, String key, int requestCode) {
        activity.clickListener.onPreferenceClick(activity.findPreference(key));
        ShadowActivity.IntentForResult signIn = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, signIn.requestCode);
        Intent answer = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account("driver@mail.example", "com.google")));
        Shadows.shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, answer);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the progress dialog is gone (the Drive calls run on the backup executor). */
    private static void untilProgressCloses(ResetToDefaultActivity activity) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && activity.progressDialog.isShowing(); ) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void driveBackupReachesTheDriveClientAndItsFailureClosesTheProgress() throws Exception {
        NavigatorApplication.instance.getAppDataStore().setRootDirectory(root.getRoot());
        ResetToDefaultActivity.getBackupDirectory().mkdirs();
        Files.write(new File(ResetToDefaultActivity.getBackupDirectory(), "favourites.xml").toPath(), "<favourites/>".getBytes(StandardCharsets.UTF_8));
        ResetToDefaultActivity activity = Robolectric.buildActivity(ResetToDefaultActivity.class).setup().get();

        signIn(activity, "drive_backup", 3);
        assertNotNull(GoogleDriveBackup.driveService);
        activity.driveDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.progressDialog);   // opened; the failure may already have closed it

        // no Drive server answers here: the failure reaches the backup's listener
        untilProgressCloses(activity);
        assertEquals(1, activity.uploadFailed);
        assertTrue(message().startsWith(activity.getString(2132019325)));
    }

    @Test
    public void driveRestoreAndDeleteListTheBackupsOnTheDriveClientAndItsFailureClosesTheProgress() throws Exception {
        NavigatorApplication.instance.getAppDataStore().setRootDirectory(root.getRoot());
        ResetToDefaultActivity activity = Robolectric.buildActivity(ResetToDefaultActivity.class).setup().get();

        signIn(activity, "drive_restore", 4);
        Dialog searching = activity.progressDialog;
        untilProgressCloses(activity);
        assertEquals(activity.getString(2132019323), message());

        signIn(activity, "drive_delete", 6);
        assertNotSame(searching, activity.progressDialog);
        untilProgressCloses(activity);
        assertEquals(activity.getString(2132019323), message());
        assertEquals(0, activity.uploadsInProgress);
    }

    private static String message() {
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
