package com.altevo.navigator.myplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * My places from the map toolbar's add-favourite: the place is saved in favourites.xml and listed,
 * and "show all on map" from its menu returns the places to the map.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPlacesScreenTest {

    @Test
    public void addedFavouriteIsListedAndShowOnMapReturnsItToTheMap() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        File xml = new File(app.getInstallation().getDataDir(), "favourites.xml");
        xml.getParentFile().mkdirs();
        xml.delete();
        app.favoritesManager = new FavouritesManager(app);
        app.favoritesManager.load();
        SearchableDraggableItem.FavouritePlace home = new SearchableDraggableItem.FavouritePlace(app.favoritesManager.getRootGroup());
        home.name = "Home";
        app.favoritesManager.getRootGroup().children.add(home);

        // the map screen that opens My places (not started: its start runs the whole init)
        MapActivity map = Robolectric.buildActivity(MapActivity.class).get();
        MapActivity.instance = map;
        MyPlacesActivity.startAddFavourite(map, "Castle", 51840000, 181800000, 0.0);
        Intent intent = shadowOf(map).getNextStartedActivityForResult().intent;
        ActivityController<MyPlacesActivity> controller = Robolectric.buildActivity(MyPlacesActivity.class, intent).setup();
        MyPlacesActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new String(Files.readAllBytes(xml.toPath()), "UTF-8").contains("name=\"Castle\""));
        FavouritesFragment page = (FavouritesFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView list = page.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        assertEquals("Castle", ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText().toString());

        list.getChildAt(1).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 10, 10);   // show all on map
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // read under the keys MapActivity reads a My places result with (request 10)
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("show_all_on_map", result.getStringExtra(map.getString(2132017762)));
        assertEquals(181800000, result.getIntExtra(map.getString(2132017783), 0));
        assertEquals("[Home]", result.getStringArrayListExtra(map.getString(2132017791)).toString());
    }
}
