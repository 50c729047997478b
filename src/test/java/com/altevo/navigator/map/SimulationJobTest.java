package com.altevo.navigator.map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.SimulateRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Tools / Simulate route: the simulation starts once the map is drawn, asks the engine for the route between
 * the departure and the destination and, as the engine stand-in has no map data, ends with "no route".
 */
@RunWith(RobolectricTestRunner.class)
public class SimulationJobTest {

    @Test
    public void simulateRouteRunsAndEndsWhenTheEngineFindsNoRoute() throws Exception {
        MapActivity activity = MapScreen.open();
        RtgNav rtg = RtgNav.getInstance();
        rtg.deleteAllRoutingPoints();
        rtg.setPoint(2, 1600000, "Home", false, 5000000, -1);
        rtg.setPoint(1, 1650000, "Station", false, 5010000, -1);
        MapActivity.fragmentsManager.showScreen("MENU");
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.menu_tools).performClick();
        ShadowLooper.idleMainLooper();
        ToolsDlg tools = (ToolsDlg) activity.getSupportFragmentManager().findFragmentByTag("TOOLS");
        tools.getDialog().findViewById(R.id.tools_simulate_route).performClick();

        SimulateRoute simulation = SimulateRoute.getInstance();
        View window = activity.getWindow().getDecorView();
        for (int i = 0; i < 50 && !simulation.runnable.finished; i++) {
            ShadowLooper.idleMainLooper();
            // a display frame: the map view's first draw runs the actions waiting for the map
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(simulation.runnable.finished);
        assertFalse(simulation.isRunning());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(activity.getString(R.string.route_none)));
    }
}
