package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.model.Item;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.testing.TestAppManager;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.mapmanager.UpdateServerProcess;
import com.altevo.navigator.mapmanager.region.RegionAction;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * J32: car settings > map data lists the regions of the update server's catalogue by group; a tapped
 * map joins the download list; the list's search finds a region by part of its name; J33: the download
 * action fetches the chosen map from the server into the data folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DataDownloadTest {
    private static final OnDoneCallback DONE = new OnDoneCallback() {};

    @Test
    public void settingsMapDataListsTheServersRegions() throws Exception {
        try (UpdateServerProcess server = new UpdateServerProcess(new File("stubs/server/data"))) {
            CarHost host = new CarHost();
            // TomTom maps: the ones the update server stand-in holds
            NavigatorApplication.getInstance().setDataSet("earth_ta");
            host.session.execute("ACTION_SETTINGS");
            ListTemplate settings = (ListTemplate) host.screens().getTop().onGetTemplate();
            ((Row) settings.getSectionedLists().get(0).getItemList().getItems().get(0)).getOnClickDelegate().sendClick(DONE);
            DataDownloadScreen data = (DataDownloadScreen) host.screens().getTop();
            SearchTemplate list = null;
            for (int i = 0; i < 300 && (list == null || list.isLoading()); i++) {
                Thread.sleep(100);
                CarHost.idle();
                list = (SearchTemplate) data.onGetTemplate();
            }
            // the catalogue's group of the two maps
            Row group = (Row) list.getItemList().getItems().get(0);
            assertEquals("central_europe", group.getTitle().toString());
            group.getOnClickDelegate().sendClick(DONE);
            CarHost.idle();
            List<Item> regions = ((SearchTemplate) data.onGetTemplate()).getItemList().getItems();
            assertEquals(3, regions.size());
            assertEquals("up", ((Row) regions.get(0)).getTitle().toString());
            Row czech = (Row) regions.get(1);
            assertTrue(czech.getTitle().toString().startsWith("czech_republic ("));

            czech.getOnClickDelegate().sendClick(DONE);
            TestAppManager app = host.carContext.getCarService(TestAppManager.class);
            assertEquals("Added to download list", app.getToastsShown().get(0).toString());
            assertEquals(RegionAction.ActionType.ACTION_DOWNLOAD, ((RegionAction) data.regionActions.get(1)).action);

            // the list's search finds a region at any depth
            ((SearchTemplate) data.onGetTemplate()).getSearchCallbackDelegate().sendSearchTextChanged("slov", DONE);
            CarHost.idle();
            List<Item> found = ((SearchTemplate) data.onGetTemplate()).getItemList().getItems();
            assertEquals(1, found.size());
            assertTrue(((Row) found.get(0)).getTitle().toString().startsWith("slovakia ("));

            // the strip's download action fetches the chosen map (and the voice chosen by default) into the data folder
            File dataDir = NavigatorApplication.getInstance().getInstallation().getDataDir();
            ShadowStatFs.registerStats(dataDir, 1000, 1000, 1000);   // the device has room for them
            ((SearchTemplate) data.onGetTemplate()).getActionStrip().getActions().get(0).getOnClickDelegate().sendClick(DONE);
            File map = new File(dataDir, "czech_republic.mca");
            for (int i = 0; i < 300 && !map.isFile(); i++) {
                Thread.sleep(100);
                CarHost.idle();
            }
            assertEquals(new File("stubs/server/data/ta/czech_republic.mca").length(), map.length());
        }
    }
}
