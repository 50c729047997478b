package com.altevo.navigator.support_utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.myplaces.FavouritesManager;
import com.altevo.navigator.myplaces.SearchableDraggableItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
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

    @Rule
    public TemporaryFolder root = new TemporaryFolder();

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
    public void backupAndDeleteThenRestoreBringBackTheFavouritesTheAppKeeps() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        app.getAppDataStore().setRootDirectory(root.getRoot());
        app.getInstallation().getDataDir().mkdirs();
        app.favoritesManager = new FavouritesManager(app);
        SearchableDraggableItem.FavouritePlace home = new SearchableDraggableItem.FavouritePlace(app.favoritesManager.getRootGroup());
        home.name = "Home";
        app.favoritesManager.getRootGroup().children.add(home);
        app.favoritesManager.save();
        File favourites = new File(app.getInstallation().getDataDir(), "favourites.xml");

        // restore without any backup: the code says so and hides the backup picker
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        choose(activity, "Restore");
        assertEquals(app.getString(R.string.message_no_restore_data), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.backupsListSpinner).getVisibility());

        choose(activity, "Backup and delete");
        ((CheckBox) activity.findViewById(R.id.emailLogsCheckBox)).setChecked(false);
        continueButton(activity).performClick();   // to the user data page
        continueButton(activity).performClick();   // runs them, nothing to mail: the results
        assertEquals(app.getString(R.string.result_succeeded), result(activity, 1));
        assertEquals(app.getString(R.string.result_succeeded), result(activity, 2));
        assertFalse(favourites.exists());

        activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        choose(activity, "Restore");
        assertEquals(1, ((Spinner) activity.findViewById(R.id.backupsListSpinner)).getCount());
        ((CheckBox) activity.findViewById(R.id.emailLogsCheckBox)).setChecked(false);
        continueButton(activity).performClick();
        continueButton(activity).performClick();
        assertEquals(app.getString(R.string.result_succeeded), result(activity, 3));
        app.favoritesManager.load();
        assertEquals("Home", ((SearchableDraggableItem.FavouritePlace) app.favoritesManager.getRootGroup().children.get(0)).name);
    }

    @Test
    public void backupAndDeleteKeepsTheFilesWhenTheBackupCannotBeMade() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        app.getAppDataStore().setRootDirectory(root.getRoot());
        File dataDir = app.getInstallation().getDataDir();
        dataDir.mkdirs();
        File favourites = new File(dataDir, "favourites.xml");
        Files.write(favourites.toPath(), "<favourites/>".getBytes());
        // a file where the backup folder goes: no backup folder can be made
        new File(dataDir, "backup").createNewFile();

        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        choose(activity, "Backup and delete");
        ((CheckBox) activity.findViewById(R.id.emailLogsCheckBox)).setChecked(false);
        continueButton(activity).performClick();   // to the user data page
        continueButton(activity).performClick();   // runs them: the results

        assertEquals(app.getString(R.string.result_failed), result(activity, 2));
        assertTrue(favourites.exists());
    }

    @Test
    public void restoreWithoutABackupEndsAsFailed() {
        Context cx = RuntimeEnvironment.getApplication();
        File data = new File(cx.getFilesDir(), "navigator");
        data.mkdirs();
        PreferenceManager.getDefaultSharedPreferences(cx).edit().putString(cx.getString(R.string.cfg_app_data_dir), data.getPath()).commit();

        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        choose(activity, "Restore");
        ((CheckBox) activity.findViewById(R.id.emailLogsCheckBox)).setChecked(false);
        continueButton(activity).performClick();   // to the user data page
        continueButton(activity).performClick();   // runs the restore: the results
        assertEquals(cx.getString(R.string.result_failed), result(activity, 3));
    }

    private static void choose(SupportActivity activity, String action) {
        Spinner actions = activity.findViewById(R.id.userDataActionSpinner);
        actions.setSelection(position(actions, action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String result(SupportActivity activity, int row) {
        ListView results = activity.findViewById(R.id.resultsListView);
        return ((Pair<String, ResultStatus>) results.getAdapter().getItem(row)).second.text;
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
