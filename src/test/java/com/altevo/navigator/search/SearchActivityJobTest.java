package com.altevo.navigator.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import unnamed.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Main menu, POI tab: "by address" opens the multi-step search on its first page. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityJobTest {

    @After
    public void tearDown() {
        MapActivity.instance = null;
    }

    @Test
    public void poiGridOpensTheMultiStepSearchOnThePoiTypePage() throws Exception {
        AppCompatActivity menu = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchCenterPoiActionFragment grid = new SearchCenterPoiActionFragment();
        menu.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        GridView view = grid.gridView;
        view.performItemClick(view.getChildAt(0), 0, 0);

        ShadowActivity.IntentForResult started = Shadows.shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        assertEquals(SearchActivity.class.getName(), started.intent.getComponent().getClassName());

        MapActivity.instance = Robolectric.buildActivity(MapActivity.class).get();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        AddressSearchJobTest.waitFor(() -> !search.loadThread.isAlive());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(search.getString(R.string.enter) + " " + search.getString(R.string.IDS_SEARCH_CAPTION_POITYPE),
                search.captionView.getText().toString());
        assertEquals(android.view.View.VISIBLE, search.captionView.getVisibility());
    }

    @Test
    public void addressListOfTheDefaultEngineOpensTheMultiStepSearchToTypeTheCountry() throws Exception {
        AppCompatActivity menu = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchCenterAddressFragment address = AddressSearchJobTest.open(menu, "");
        android.widget.ListView rows = address.oldResultsList;
        rows.performItemClick(null, 1, 1);

        ShadowActivity.IntentForResult started = Shadows.shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        MapActivity.instance = Robolectric.buildActivity(MapActivity.class).get();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        AddressSearchJobTest.waitFor(() -> !search.loadThread.isAlive());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(search.getString(R.string.enter) + " " + search.getString(R.string.IDS_SEARCH_CAPTION_COUNTRY),
                search.queryInput.getHint().toString());
        assertEquals(android.view.View.VISIBLE, search.searchBar.getVisibility());
    }

    @Test
    public void rotatedSearchRestoresItsSavedContext() throws Exception {
        MapActivity.instance = Robolectric.buildActivity(MapActivity.class).get();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        controller.get().loadThread.join();
        ConfigManager.getInstance().restored = false;

        controller.recreate();
        controller.get().loadThread.join();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(controller.get().settings.restored);
    }
}
