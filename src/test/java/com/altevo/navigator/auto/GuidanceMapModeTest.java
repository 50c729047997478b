package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.navigation.model.NavigationTemplate;

import com.altevo.navigator.map.MapModeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J31: in guidance the map-mode button cycles driver view, local map, route overview. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceMapModeTest {

    private static void tapMapMode(RoutingScreen routing, MapModeManager.Mode expected) throws InterruptedException {
        ((NavigationTemplate) routing.onGetTemplate()).getMapActionStrip().getActions().get(1)
                .getOnClickDelegate().sendClick(new OnDoneCallback() {});
        // the mode changes on a thread of its own
        for (int i = 0; i < 100 && MapModeManager.getInstance().mode != expected; i++) {
            Thread.sleep(50);
            CarHost.idle();
        }
        assertEquals(expected, MapModeManager.getInstance().mode);
    }

    @Test
    public void mapModeButtonCyclesGuidanceViews() throws Exception {
        CarHost host = new CarHost();
        host.startGuidance();
        MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_NAV_DRIVER_VIEW);
        RoutingScreen routing = new RoutingScreen(host.carContext, host.session);
        host.screens().push(routing);

        tapMapMode(routing, MapModeManager.Mode.MODE_NAV_LOCAL_MAP);
        tapMapMode(routing, MapModeManager.Mode.MODE_NAV_ROUTE_OVERVIEW);
        tapMapMode(routing, MapModeManager.Mode.MODE_NAV_DRIVER_VIEW);
    }
}
