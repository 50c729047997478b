package com.altevo.navigator.scheme_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapScreen;
import com.altevo.navigator.preferences.SettingsActivity;
import com.altevo.navigator.scheme_editor.drawers.AreaDrawer;
import com.altevo.navigator.scheme_editor.drawers.TextDrawer;
import com.altevo.navigator.scheme_editor.io.DataHolder;
import com.altevo.navigator.scheme_editor.views.SVView;
import com.altevo.navigator.utils.FileIntentJobTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Colour-scheme editor as Settings opens it from the map: scheme list, Edit, a category tab, the editor and
 * its pickers; back on the map a picked colour is written to album.style; an exported scheme comes back through an
 * .mtheme file. The schemes come from the base data (res/raw/data.zip) as the start unpacks it.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeEditorScreensTest {

    private File dataDir;
    private MapActivity map;
    private Intent settingsIntent;
    private SettingsActivity settings;
    private SchemeEditorActivity list;
    private CategoriesActivity categories;

    /** Runs the main thread until done holds, while the app's own threads work */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void openCategoriesOfTheFirstScheme() throws Exception {
        map = MapScreen.open();
        // the base data as the start's EXTRACT stage unpacks it; album.style comes from default_album.style on the first read
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        app.getAppDataStore().setRootDirectory(app.getFilesDir());   // where the file provider shares from
        app.getAppDataStore().extractBaseData(app, app.getResources(), false);
        dataDir = app.getInstallation().getDataDir();
        new File(dataDir, "album.style").delete();
        DataHolder.instance = null;

        // Settings from the map menu, Map customisation > Map scheme editor
        map.handleMenuItem(R.id.menu_settings);
        settingsIntent = shadowOf(map).getNextStartedActivityForResult().intent;
        settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        PreferenceFragmentCompat headers = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        headers.findPreference("pref_map_customisation").performClick();
        settings.getSupportFragmentManager().executePendingTransactions();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container))
                .findPreference(settings.getString(R.string.cfg_scheme_editor)).performClick();
        assertTrue(settings.isFinishing());

        list = Robolectric.buildActivity(SchemeEditorActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        waitFor(() -> list.list.getAdapter() != null);
        list.list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);   // Edit
        categories = Robolectric.buildActivity(CategoriesActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor of the first model listed on the tab. */
    private EditActivity edit(int tab) {
        categories.tabManager.tabHost.setCurrentTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        ((CategoriesActivity.SchemeListFragment) categories.tabManager.tabs[tab].fragment).expandableList.performItemClick(null, 1, 0);
        return Robolectric.buildActivity(EditActivity.class, shadowOf(categories).getNextStartedActivity()).setup().get();
    }

    @Test
    public void colourPickedInTheEditorIsWrittenToAlbumStyle() throws Exception {
        EditActivity edit = edit(0);
        edit.fillColorButton.performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.seekBar)).setProgress(240);
        int color = ((SVView) picker.findViewById(R.id.svView)).color();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DataHolder.instance.modified);

        // back to the map: it gets the Settings result (restart) and restarts the engines, which save the album first
        shadowOf(map).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        File album = new File(dataDir, "album.style");
        String hex = String.format("%06X", color & 0xffffff);
        waitFor(() -> !DataHolder.instance.modified);
        assertTrue(new String(Files.readAllBytes(album.toPath()), "UTF-8").contains(hex));
    }

    @Test
    public void textTabEditsALabelWhoseSurroundingIsPicked() {
        EditActivity edit = edit(1);
        assertEquals("City", edit.drawerNameButton.getText().toString());
        edit.mainDrawer.performClick();
        SurroundingActivity picker = Robolectric.buildActivity(SurroundingActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        ListView rows = picker.findViewById(R.id.list);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(1).performClick();   // box

        assertTrue(picker.isFinishing());
        TextDrawer city = (TextDrawer) DataHolder.instance.currentScheme.properties.get("city");
        assertEquals(TextDrawer.Surrounding.Box, city.surrounding);
    }

    @Test
    public void areaPatternIsPickedOnThePatternScreen() {
        EditActivity edit = edit(3);
        assertEquals("Water", edit.drawerNameButton.getText().toString());
        AreaDrawer water = (AreaDrawer) DataHolder.instance.currentScheme.properties.get("water");
        Object before = water.pattern;
        edit.mainDrawer.performClick();
        PatternActivity patterns = Robolectric.buildActivity(PatternActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        ListView rows = patterns.findViewById(R.id.list);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).performClick();

        assertTrue(patterns.isFinishing());
        assertEquals("solid", water.patternName);
        assertNotSame(before, water.pattern);
    }

    @Test
    public void exportedSchemeOpenedFromAnotherAppIsAddedAsANewDayScheme() throws Exception {
        list.list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);   // Export
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(list).getNextStartedActivityForResult().intent.getAction());

        Uri uri = FileIntentJobTest.SharedFiles.share(new File(dataDir, "navigator.mtheme"));
        ShadowDialog.reset();
        map.handleIncomingIntent(new Intent(Intent.ACTION_VIEW).setData(uri));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);   // Day

        File album = new File(dataDir, "album.style");
        waitFor(() -> {
            try {
                return new String(Files.readAllBytes(album.toPath()), "UTF-8").contains("<scheme_id>default0</scheme_id>");
            } catch (java.io.IOException e) {
                return false;
            }
        });
        assertEquals("default0", androidx.preference.PreferenceManager.getDefaultSharedPreferences(map)
                .getString(map.getString(R.string.cfg_mpv_day_color_scheme), null));
    }

    @Test
    public void schemeOpenedFromAnotherAppForDayAndNightIsBothSchemes() throws Exception {
        File theme = new File(dataDir, "shared.mtheme");
        Files.copy(new File(dataDir, "default_album.style").toPath(), theme.toPath());
        ShadowDialog.reset();
        map.handleIncomingIntent(new Intent(Intent.ACTION_VIEW).setData(FileIntentJobTest.SharedFiles.share(theme)));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);   // Day and night

        android.content.SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(map);
        waitFor(() -> "default0".equals(prefs.getString(map.getString(R.string.cfg_mpv_night_color_scheme), null)));
        assertEquals("default0", prefs.getString(map.getString(R.string.cfg_mpv_day_color_scheme), null));
        // the map's settings handler shows it on the map by day
        assertEquals("default0", ((NavigatorApplication) RuntimeEnvironment.getApplication()).settingsHandler.lastDayColorScheme);
    }
}
