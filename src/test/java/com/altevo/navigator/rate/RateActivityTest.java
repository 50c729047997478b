package com.altevo.navigator.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altevo.navigator.LibraryHelper;
import com.altevo.navigator.NavigatorApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The map sheets offered for rating: OSM sheets whose version is less than a week old. */
@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {

    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    /** A map file whose header holds the sheet's caption, id and version (UTF-16 key and value strings). */
    private void sheet(File data, String id, long age) throws Exception {
        String version = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - age)) + "a";
        String header = "\0sheet_caption\0" + id + " map\0sheet_id\0" + id + "\0version\0" + version + "\0";
        Files.write(new File(data, id + ".mca").toPath(), header.getBytes(StandardCharsets.UTF_16LE));
    }

    @Test
    public void listsOnlyFreshOsmSheetsAndRatesTheTappedOne() throws Exception {
        LibraryHelper.loadLibrary();
        NavigatorApplication.instance.getAppDataStore().rootDir = root.getRoot();
        File data = root.newFolder("data");
        sheet(data, "cz_osm", 0);
        sheet(data, "at_osm", 30L * 24 * 3600 * 1000);
        sheet(data, "cz_ta", 0);

        RateActivity activity = Robolectric.buildActivity(RateActivity.class).setup().get();
        assertEquals(1, activity.adapter.getCount());

        activity.onListItemClick(activity.getListView(), null, 0, 0);
        RateDlg dlg = (RateDlg) ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        assertEquals("cz_osm", dlg.sheetId);
    }
}
