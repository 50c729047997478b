package com.altevo.navigator.utils;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.altevo.navigator.search.RealtimeNearestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.WaypointListAdapter;

/** Tools, POIs along the route: the list puts the route's POIs first and shows each POI once. */
@RunWith(RobolectricTestRunner.class)
public class NearestPOIAlongRouteDialogTest {

    private static RealtimeNearestResult poi(String name) {
        return new RealtimeNearestResult(name, "", "", 174600000, 62100000, "", 0, 0, 1, true, null);
    }

    @Test
    public void routePoisComeFirstAndAreNotRepeated() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RealtimeNearestResult petrol = poi("Petrol"), cafe = poi("Cafe");
        NearestPOIAlongRouteDialog dialog = new NearestPOIAlongRouteDialog(new ArrayList<>(List.of(cafe, petrol)), new ArrayList<>(List.of(petrol)));
        dialog.show(activity.getSupportFragmentManager(), "nearest_poi_along_route_dialog");
        activity.getSupportFragmentManager().executePendingTransactions();

        List<RealtimeNearestResult> rows = ((WaypointListAdapter) dialog.recyclerView.getAdapter()).items;
        assertEquals(List.of(petrol, cafe), rows);
    }
}
