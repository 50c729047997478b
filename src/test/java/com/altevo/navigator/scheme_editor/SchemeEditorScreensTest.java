package com.altevo.navigator.scheme_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapScreen;
import com.altevo.navigator.preferences.SettingsActivity;
import com.altevo.navigator.scheme_editor.drawers.TextDrawer;
import com.altevo.navigator.scheme_editor.io.DataHolder;
import com.altevo.navigator.scheme_editor.views.SVView;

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
 * its pickers; back on the map a picked colour is written to album.style.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeEditorScreensTest {

    private File dataDir;
    private MapActivity map;
    private Intent settingsIntent;
    private SettingsActivity settings;
    private CategoriesActivity categories;

    @Before
    public void openCategoriesOfTheFirstScheme() throws Exception {
        map = MapScreen.open();
        dataDir = ((NavigatorApplication) RuntimeEnvironment.getApplication()).getInstallation().getDataDir();
        for (String f : new String[] {"default_album.style", "scheme_editor.map"})
            Util.copyFile("src/main/assets/" + f, new File(dataDir, f).getPath());
        Util.copyFile("src/main/assets/default_album.style", new File(dataDir, "album.style").getPath());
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

        SchemeEditorActivity list = Robolectric.buildActivity(SchemeEditorActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        for (long end = SystemClock.uptimeMillis() + 20000; list.list.getAdapter() == null && SystemClock.uptimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).idle();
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
        for (long end = System.currentTimeMillis() + 15000; DataHolder.instance.modified && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
}
