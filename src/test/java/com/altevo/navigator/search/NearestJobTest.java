package com.altevo.navigator.search;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Main menu, POI tab: "near map centre" opens the nearest POI search on its group page. */
@RunWith(RobolectricTestRunner.class)
public class NearestJobTest {

    @After
    public void tearDown() {
        MapActivity.instance = null;
    }

    @Test
    public void nearMapCentreOpensTheGroupPageOfTheNearestSearch() throws Exception {
        MapActivity.instance = Robolectric.buildActivity(MapActivity.class).get();
        AppCompatActivity menu = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchCenterPoiActionFragment grid = new SearchCenterPoiActionFragment();
        menu.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        GridView view = grid.gridView;
        view.performItemClick(view.getChildAt(2), 2, 2);

        ShadowActivity.IntentForResult started = Shadows.shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(4, started.requestCode);
        NearestActivity nearest = Robolectric.buildActivity(NearestActivity.class, started.intent).setup().get();
        NearestFragment fragment = nearest.nearestFragment;
        AddressSearchJobTest.waitFor(() -> !fragment.searchThread.isAlive());
        ShadowLooper.idleMainLooper();

        assertEquals(Search.PositionSource.EMapCenter.ordinal() + 1, fragment.findWhere);
        assertEquals(1, fragment.state);
        assertEquals(menu.getString(R.string.poi_near_mapcenter), ((TextView) fragment.toolbar.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(android.view.View.VISIBLE, fragment.toolbar.getVisibility());
    }

    @Test
    public void nearGpsWithoutAFixShowsAnErrorAndOpensNothing() {
        MapActivity.instance = Robolectric.buildActivity(MapActivity.class).get();
        AppCompatActivity menu = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchCenterPoiActionFragment grid = new SearchCenterPoiActionFragment();
        menu.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        grid.gridView.performItemClick(grid.gridView.getChildAt(3), 3, 3);

        assertEquals(null, Shadows.shadowOf(menu).getNextStartedActivityForResult());
        android.app.Dialog error = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.error_save_position),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theResultsButtonKeepsItsMarginsWhenTheBarsMoveAndComeBack() throws Exception {
        NearestFragment fragment = openNearMapCentre();
        fragment.searchThread.setResultsVisible(true);
        ViewGroup.MarginLayoutParams button = (ViewGroup.MarginLayoutParams) fragment.floatingButton.getLayoutParams();
        // portrait: the navigation bar below; landscape: beside; portrait again
        WindowInsetsCompat below = bars(Insets.of(0, 24, 0, 48));
        ViewCompat.dispatchApplyWindowInsets(fragment.getView(), below);
        int bottom = button.bottomMargin, right = button.rightMargin;
        ViewCompat.dispatchApplyWindowInsets(fragment.getView(), bars(Insets.of(0, 24, 48, 0)));
        ViewCompat.dispatchApplyWindowInsets(fragment.getView(), below);
        assertEquals(bottom, button.bottomMargin);
        assertEquals(right, button.rightMargin);
    }

    private static WindowInsetsCompat bars(Insets insets) {
        return new WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), insets).build();
    }

    private static NearestFragment openNearMapCentre() throws Exception {
        MapActivity.instance = Robolectric.buildActivity(MapActivity.class).get();
        AppCompatActivity menu = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchCenterPoiActionFragment grid = new SearchCenterPoiActionFragment();
        menu.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        grid.gridView.performItemClick(grid.gridView.getChildAt(2), 2, 2);
        NearestActivity nearest = Robolectric.buildActivity(NearestActivity.class,
                Shadows.shadowOf(menu).getNextStartedActivityForResult().intent).setup().get();
        NearestFragment fragment = nearest.nearestFragment;
        AddressSearchJobTest.waitFor(() -> !fragment.searchThread.isAlive());
        ShadowLooper.idleMainLooper();
        return fragment;
    }
}
