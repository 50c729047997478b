package com.altevo.navigator.map;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.search.NearestPOIAlongRoute;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Map, POIs along the route: the chosen POI type is searched along the route while guidance runs. */
@RunWith(RobolectricTestRunner.class)
public class PoisAlongRouteJobTest {

    @After
    public void tearDown() {
        NavigationStatus.status = NavigationStatus.Status.EIdle;
        new unnamed.NearestPoiRouteRunnable(NearestPOIAlongRoute.instance, 0).run();
        NearestPOIAlongRoute.instance.executor.shutdown();
        NearestPOIAlongRoute.instance = null;
    }

    @Test
    public void chosenPoiTypeIsSearchedAlongTheRouteAndNoHitShowsTheNoResultCard() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavigatorApplication.instance.getAppDataStore().rootDir = activity.getFilesDir();   // both set by the start-up stages
        NavigatorApplication.app.routingEngine = RtgNav.getInstance();
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.cfg_nearest_poi_category), "petrol")
                .putString(activity.getString(R.string.cfg_nearest_poi_subcategory), "station").commit();
        NearestPOIAlongRouteView view = new NearestPOIAlongRouteView(activity, null);
        activity.setContentView(view);
        NavigationStatus.status = NavigationStatus.Status.ENavigating;

        view.searchAlongRoute();   // as each position fix during guidance does (MapFragment.onPositionUpdate)
        for (int i = 0; i < 300 && view.noResultLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("petrol/station", NearestPOIAlongRoute.routeKey);
        assertEquals(View.VISIBLE, view.noResultLayout.getVisibility());
        assertEquals(View.GONE, view.progressLayout.getVisibility());
        assertEquals(View.GONE, view.nearestPoiRecyclerView.getVisibility());
    }

    @Test
    public void aViewMadeAgainForTheSameTypeStillGetsTheSearchResult() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavigatorApplication.instance.getAppDataStore().rootDir = activity.getFilesDir();
        NavigatorApplication.app.routingEngine = RtgNav.getInstance();
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.cfg_nearest_poi_category), "petrol")
                .putString(activity.getString(R.string.cfg_nearest_poi_subcategory), "station").commit();
        NavigationStatus.status = NavigationStatus.Status.ENavigating;
        NearestPOIAlongRouteView view = null;
        // the screen is made again (e.g. turned) while guidance runs: the new view replaces the old one
        for (int made = 0; made < 2; made++) {
            view = new NearestPOIAlongRouteView(activity, null);
            activity.setContentView(view);
            view.searchAlongRoute();
            for (int i = 0; i < 300 && view.noResultLayout.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        }
        assertEquals(View.VISIBLE, view.noResultLayout.getVisibility());
        assertEquals(View.GONE, view.progressLayout.getVisibility());
    }
}
