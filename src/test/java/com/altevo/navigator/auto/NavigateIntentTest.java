package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.car.app.CarContext;
import androidx.car.app.OnDoneCallback;
import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate;

import com.altevo.navigator.RtgNav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J22, J23: a NAVIGATE intent from the host sets the destination and opens the route preview; the
 * engine stand-in finds no route (it has no map data), so the preview offers Back to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigateIntentTest {

    @Test
    public void geoIntentOpensRoutePreviewOfItsDestination() throws Exception {
        CarHost host = new CarHost(new Intent(CarContext.ACTION_NAVIGATE, Uri.parse("geo:50.08,14.42")));
        // the session parses the intent 2 s after the main screen is shown, then calculates
        RoutePreviewNavigationTemplate preview = null;
        for (int i = 0; i < 300 && preview == null; i++) {
            Thread.sleep(100);
            CarHost.idleFor(500);
            if (host.screens().getTop() instanceof RoutePreviewScreen) {
                RoutePreviewNavigationTemplate t = (RoutePreviewNavigationTemplate) host.screens().getTop().onGetTemplate();
                if (!t.isLoading()) preview = t;
            }
        }
        assertTrue(RtgNav.getInstance().hasDestination());
        assertEquals("50.08,14.42", RtgNav.getInstance().destinationName());
        assertTrue(preview.getItemList().getItems().isEmpty());
        assertEquals("Back", preview.getNavigateAction().getTitle().toString());

        preview.getNavigateAction().getOnClickDelegate().sendClick(new OnDoneCallback() {});
        assertSame(host.session.mainScreen, host.screens().getTop());
    }

    @Test
    public void appLinkWithoutAnActionLeavesTheScreensAsTheyAre() {
        CarHost host = new CarHost();
        host.session.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("navigator:android_auto")));
        assertSame(host.session.mainScreen, host.screens().getTop());
    }
}
