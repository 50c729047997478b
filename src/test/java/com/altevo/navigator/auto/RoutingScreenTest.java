package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import androidx.car.app.model.DateTimeWithZone;
import androidx.car.app.model.Distance;
import androidx.car.app.navigation.model.LaneDirection;
import androidx.car.app.navigation.model.Maneuver;
import androidx.car.app.navigation.model.MessageInfo;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.RoutingInfo;
import androidx.car.app.navigation.model.TravelEstimate;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24, J26, J27: the route picked in the preview opens turn-by-turn guidance fed by the navigation service; recalculation; arrival, kept until the car leaves it, the screen after it kept through the auto drive's end. */
@RunWith(RobolectricTestRunner.class)
public class RoutingScreenTest {

    @Test
    public void pickedRouteShowsGuidanceValuesThenArrival() {
        CarHost host = new CarHost();
        host.session.execute("ACTION_CALCULATE");
        RoutePreviewScreen preview = host.session.routePreviewScreen;
        assertSame(preview, host.screens().getTop());
        // the preview's navigate action
        new RoutingActionListener(preview, 7).onClick();
        RoutingScreen routing = host.session.routingScreen;
        assertSame(routing, host.screens().getTop());
        assertTrue(((RoutingInfo) ((NavigationTemplate) routing.onGetTemplate()).getNavigationInfo()).isLoading());

        guidanceStep(host);
        CarHost.idle();
        RoutingInfo info = (RoutingInfo) ((NavigationTemplate) routing.onGetTemplate()).getNavigationInfo();
        assertEquals("Main Street", info.getCurrentStep().getRoad().toString());
        assertEquals(Distance.create(1.2, Distance.UNIT_KILOMETERS), info.getCurrentDistance());
        assertEquals(Maneuver.TYPE_TURN_NORMAL_LEFT, info.getCurrentStep().getManeuver().getType());
        assertEquals(2, info.getNextStep().getManeuver().getRoundaboutExitNumber());

        // a recalculation shows its message and drops the estimate; once done, the step shows until the next values
        host.session.navigationListener.onRecalculationStarted();
        CarHost.idle();
        assertEquals(host.carContext.getString(R.string.f403_navigation_calculating_caption),
                ((MessageInfo) ((NavigationTemplate) routing.onGetTemplate()).getNavigationInfo()).getTitle().toString());
        host.session.navigationListener.onRecalculationFinished();
        CarHost.idle();
        info = (RoutingInfo) ((NavigationTemplate) routing.onGetTemplate()).getNavigationInfo();
        assertEquals("Main Street", info.getCurrentStep().getRoad().toString());

        // the engine reports the destination to the navigation service, which ends guidance: the car keeps this screen
        host.service.alertListener.onDestinationReached();
        CarHost.idle();
        assertSame(routing, host.screens().getTop());
        MessageInfo arrived = (MessageInfo) ((NavigationTemplate) routing.onGetTemplate()).getNavigationInfo();
        assertEquals(host.carContext.getString(R.string.f405_destination_arrived_caption), arrived.getTitle().toString());

        // the car's Back leaves it as its Finish does: the next place gets its route preview
        host.carContext.getOnBackPressedDispatcher().onBackPressed();
        CarHost.idle();
        host.session.execute("ACTION_CALCULATE");
        RoutePreviewScreen next = host.session.routePreviewScreen;
        assertSame(next, host.screens().getTop());
        // the host's auto drive goes on to the route's end and stops guidance once more: the next place's preview stays
        RtgNav.getInstance().stopNavigate();
        CarHost.idle();
        assertSame(next, host.screens().getTop());
    }

    @Test
    public void laneShowsTheDirectionGuidanceRecommends() {
        CarHost host = new CarHost();
        host.session.execute("ACTION_CALCULATE");
        new RoutingActionListener(host.session.routePreviewScreen, 7).onClick();
        RoutingScreen routing = host.session.routingScreen;
        guidanceStep(host);
        // one lane with straight (bit 1) and left (bit 64) arrows; guidance recommends left
        host.session.navigationListener.onLanesUpdated(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888),
                new int[] {((1 | 64) << 16) | 64});
        CarHost.idle();

        RoutingInfo info = (RoutingInfo) ((NavigationTemplate) routing.onGetTemplate()).getNavigationInfo();
        List<LaneDirection> directions = info.getCurrentStep().getLanes().get(0).getDirections();
        assertEquals(LaneDirection.SHAPE_STRAIGHT, directions.get(0).getShape());
        assertFalse(directions.get(0).isRecommended());
        assertEquals(LaneDirection.SHAPE_NORMAL_LEFT, directions.get(1).getShape());
        assertTrue(directions.get(1).isRecommended());
    }

    /** The engine's guidance values for one step: left turn on Main Street in 1.2 km, then the roundabout's second exit. */
    private static void guidanceStep(CarHost host) {
        TravelEstimate estimate = new TravelEstimate.Builder(Distance.create(12, Distance.UNIT_KILOMETERS),
                DateTimeWithZone.create(System.currentTimeMillis(), TimeZone.getDefault())).build();
        host.session.navigationListener.onNavigationInfoUpdated(estimate, "Main Street", "Main Street", "Oak Avenue",
                R.drawable.auto_route, R.drawable.auto_route, "1.2km", 0, 2, Maneuver.TYPE_TURN_NORMAL_LEFT,
                Maneuver.TYPE_ROUNDABOUT_ENTER_AND_EXIT_CW, "");
    }
}
