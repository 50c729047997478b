package com.altevo.navigator.mapmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.appcompat.app.AlertDialog;

/** Map manager, DOWNLOAD mode as the menu opens it, against the update server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MapManagerDownloadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void dropTheMapScreen() {
        MapActivity.instance = null;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The map manager in DOWNLOAD mode as the menu starts it, on mobile data, up to the region selection. */
    private MapManagerActivity openSelection() throws Exception {
        MapActivity.instance = Robolectric.buildActivity(MapActivity.class).get();
        NavigatorApplication.instance.getAppDataStore().setRootDirectory(tmp.getRoot());
        NavigatorApplication.instance.setDataSet("europe_ta");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapManagerActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.extra_mode), "DOWNLOAD");
        MapManagerActivity activity = Robolectric.buildActivity(MapManagerActivity.class, intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> activity.fragment != null);
        await(() -> DownloadFragment.downloadState == 4);
        return activity;
    }

    @Test
    public void downloadsThePickedRegionsWithTheirMd5() throws Exception {
        try (UpdateServerProcess server = new UpdateServerProcess(new File("stubs/server/data"))) {
            MapManagerActivity activity = openSelection();
            DownloadFragment fragment = (DownloadFragment) activity.fragment;
            assertEquals(3, DownloadFragment.regionList.size());

            fragment.actionButton.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> DownloadFragment.downloadState == 12);
            File data = NavigatorApplication.instance.getAppDataStore().getDataDir();
            for (String name : new String[] {"czech_republic.mca", "slovakia.mca", "sound_en.mca"})
                assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/ta", name).toPath()),
                        Files.readAllBytes(new File(data, name).toPath()));
            assertEquals(View.VISIBLE, fragment.resultPage.findViewById(R.id.successIcon).getVisibility());
        }
    }

    @Test
    public void usbImportWithoutALicenceAsksForAProductKey() throws Exception {
        try (UpdateServerProcess server = new UpdateServerProcess(new File("stubs/server/data"))) {
            MapManagerActivity activity = openSelection();
            ((DownloadFragment) activity.fragment).usbStickImportButton.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof KeyInsertDialogFragment);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void aRegionAtAnHttpsAddressIsDownloadedDirectly() throws Exception {
        try (UpdateServerProcess server = new UpdateServerProcess(new File("stubs/server/data"))) {
            DownloaderData data = new DownloaderData(null);
            data.dataDir = tmp.newFolder("data").getPath();
            data.tempDir = tmp.newFolder("temp").getPath();
            RegionAction ra = new RegionAction();
            ra.url = "https://android.update.example/maps/ta/";
            ra.fileName = "slovakia.mca";
            ra.md5 = MD5.hashFile("stubs/server/data/ta/slovakia.mca");
            assertTrue(DownloaderData.downloadDirect(data, RuntimeEnvironment.getApplication(), ra, 0, 1, 0, 0));
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/ta/slovakia.mca").toPath()),
                    Files.readAllBytes(new File(data.dataDir, "slovakia.mca").toPath()));
        }
    }

    @Test
    public void theRegionsListAtAnHttpsAddressIsRead() throws Exception {
        try (UpdateServerProcess server = new UpdateServerProcess(new File("stubs/server/data"))) {
            DownloaderRegions regions = DcfReader.readRegions(null, "https://android.update.example/maps/ta/regions.dcf", null,
                    true, true, false, tmp.newFolder("data").getPath(), "en", "", "", true, false, null);
            assertEquals(3, regions.regions.size());
        }
    }
}
