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

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.scheme_editor.drawers.TextDrawer;
import com.altevo.navigator.scheme_editor.io.DataHolder;
import com.altevo.navigator.scheme_editor.views.SVView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Colour-scheme editor as Settings opens it: scheme list, Edit, a category tab, the editor and its
 * pickers; a picked colour is written to album.style.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeEditorScreensTest {

    // an own data root: test classes run in parallel JVMs, the album must not be another test's
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    private File dataDir;
    private CategoriesActivity categories;

    @Before
    public void openCategoriesOfTheFirstScheme() throws Exception {
        ((NavigatorApplication) RuntimeEnvironment.getApplication()).getInstallation().setRootDir(root.getRoot());
        dataDir = ((NavigatorApplication) RuntimeEnvironment.getApplication()).getInstallation().getDataDir();
        dataDir.mkdirs();
        for (String f : new String[] {"default_album.style", "scheme_editor.map"})
            Util.copyFile("src/main/assets/" + f, new File(dataDir, f).getPath());
        Util.copyFile("src/main/assets/default_album.style", new File(dataDir, "album.style").getPath());
        DataHolder.instance = null;

        MapActivity map = Robolectric.buildActivity(MapActivity.class).get();
        MapActivity.instance = map;
        map.startActivity(new Intent(map, SchemeEditorActivity.class));
        SchemeEditorActivity list = Robolectric.buildActivity(SchemeEditorActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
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

        // what the engine restart does with a modified album before the core reads it again
        DataHolder.instance.saveSchemes();
        String saved = new String(Files.readAllBytes(new File(dataDir, "album.style").toPath()), "UTF-8");
        assertTrue(saved.contains(String.format("%06X", color & 0xffffff)));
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
