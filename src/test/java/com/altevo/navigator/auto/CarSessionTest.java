package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.car.app.AppManager;
import androidx.car.app.model.Row;
import androidx.car.app.navigation.model.PlaceListNavigationTemplate;
import androidx.car.app.testing.TestAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2, J4, J10, J11: with the phone app ready, the session's first screen is the main screen over the car map. */
@RunWith(RobolectricTestRunner.class)
public class CarSessionTest {

    @Test
    public void readyAppOpensMainScreenOverTheMapSurface() {
        CarHost host = new CarHost();
        assertSame(host.session.mainScreen, host.screens().getTop());
        // the session bound NavigationService and handed it the host's navigation manager
        assertSame(host.service, host.session.navigationService);
        assertNotNull(host.service.navigationManager);
        // the 2D map view draws on the host's surface
        assertSame(host.session.surfaceRenderer.surfaceView,
                host.carContext.getCarService(TestAppManager.class).getSurfaceCallback());

        PlaceListNavigationTemplate template = (PlaceListNavigationTemplate) host.session.mainScreen.onGetTemplate();
        assertEquals("Shortcuts", ((Row) template.getItemList().getItems().get(0)).getTitle().toString());
        assertEquals(2, template.getActionStrip().getActions().size());
    }
}
