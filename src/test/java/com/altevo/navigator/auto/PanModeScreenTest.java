package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.model.Action;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.PlaceListNavigationTemplate;

import com.altevo.navigator.map.MapViewCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: the main screen's map button opens the full-screen map; its zoom buttons zoom the car map in and out. */
@RunWith(RobolectricTestRunner.class)
public class PanModeScreenTest {
    private static final OnDoneCallback DONE = new OnDoneCallback() {};

    @Test
    public void fullScreenMapZoomsInAndOut() {
        CarHost host = new CarHost();
        PlaceListNavigationTemplate main = (PlaceListNavigationTemplate) host.session.mainScreen.onGetTemplate();
        main.getActionStrip().getActions().get(0).getOnClickDelegate().sendClick(DONE);
        PanModeScreen pan = (PanModeScreen) host.screens().getTop();

        java.util.List<Action> map = ((NavigationTemplate) pan.onGetTemplate()).getMapActionStrip().getActions();
        assertEquals(Action.TYPE_PAN, map.get(0).getType());
        int zoom = MapViewCache.getZoom();
        map.get(2).getOnClickDelegate().sendClick(DONE);
        assertEquals((int) (zoom * 0.75f), MapViewCache.getZoom());
        map.get(3).getOnClickDelegate().sendClick(DONE);
        assertEquals((int) ((int) (zoom * 0.75f) * 1.25f), MapViewCache.getZoom());

        // the list button goes back to the main screen
        ((NavigationTemplate) pan.onGetTemplate()).getActionStrip().getActions().get(0).getOnClickDelegate().sendClick(DONE);
        assertSame(host.session.mainScreen, host.screens().getTop());
    }
}
