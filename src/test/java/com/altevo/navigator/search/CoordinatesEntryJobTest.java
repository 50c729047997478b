package com.altevo.navigator.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Main menu, Coords tab: typed coordinates become a route point for the map. */
@RunWith(RobolectricTestRunner.class)
public class CoordinatesEntryJobTest {

    private AppCompatActivity activity;
    private SearchCenterCoordinatesFragment coords;

    @Before
    public void setUp() {
        MapActivity.instance = Robolectric.buildActivity(MapActivity.class).get();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        coords = new SearchCenterCoordinatesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, coords).commitNow();
    }

    @After
    public void tearDown() {
        MapActivity.instance = null;
    }

    @Test
    public void typedCoordinatesSetTheDestination() {
        coords.mLat.setText("48:30:36");
        coords.mLon.setText("17.25");
        coords.getView().findViewById(R.id.destination).performClick();

        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("set_as_destination", result.getStringExtra(activity.getString(R.string.extra_action)));
        assertEquals(174636000, result.getIntExtra(activity.getString(R.string.extra_lat), 0));
        assertEquals(62100000, result.getIntExtra(activity.getString(R.string.extra_lon), 0));
        assertEquals("48:30:36, 17.25", result.getStringExtra(activity.getString(R.string.extra_name)));
    }

    @Test
    public void invalidCoordinatesAreRefused() {
        coords.mLat.setText("48:60");
        coords.getView().findViewById(R.id.navigate).performClick();

        assertNull(Shadows.shadowOf(activity).getResultIntent());
        assertEquals(activity.getString(R.string.search_coordinates_not_valid_format), ShadowToast.getTextOfLatestToast());
    }
}
