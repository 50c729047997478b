package com.altevo.navigator.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

/**
 * Tools / Simulate route: the simulation starts once the map is drawn, has the route between the departure and the
 * destination calculated (one route: chosen at once) and drives the position along it step by step to the destination;
 * the recorded voice announces the destination ahead.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulationJobTest {

    @Test
    public void simulationMovesThePositionAlongTheRouteToTheDestinationAndSpeaks() throws Exception {
        MapActivity activity = MapScreen.open();
        NavigatorApplication app = NavigatorApplication.instance;
        // the sounds player as init makes it, with a recorded voice
        SoundsJobTest.player(app);
        app.prefs.edit().putString(app.getString(R.string.cfg_app_navigation_voice), "sound_en").commit();
        LinkedBlockingQueue<byte[]> played = new LinkedBlockingQueue<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data.clone()));
        RtgNav rtg = RtgNav.getInstance();
        // the destination 300 m due north of the departure
        rtg.setPoint(2, 1600000, "Home", false, 180000000, -1);
        rtg.setPoint(1, 1600000, "Station", false, 180009700, -1);
        List<int[]> positions = new CopyOnWriteArrayList<>();
        rtg.addGPSUpdateListener(new RtgNav.GPSUpdateListener() {
            public void onGpsInvalidated(boolean invalidated) {}
            public void onPositionUpdate(int x, int y, long time) { positions.add(new int[] {x, y}); }
        });
        MapActivity.fragmentsManager.showScreen("MENU");
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.menu_tools).performClick();
        ShadowLooper.idleMainLooper();
        ToolsDlg tools = (ToolsDlg) activity.getSupportFragmentManager().findFragmentByTag("TOOLS");
        tools.getDialog().findViewById(R.id.tools_simulate_route).performClick();

        SimulateRoute simulation = SimulateRoute.getInstance();
        View window = activity.getWindow().getDecorView();
        boolean navigated = false;
        for (int i = 0; i < 300 && !(simulation.runnable.finished && !positions.isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            // a display frame: the map view's first draw runs the actions waiting for the map
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            if (simulation.isRunning()) simulation.stepDelay = 20;
            navigated |= NavigationStatus.isNavigating(false);
            Thread.sleep(50);
        }
        assertTrue(simulation.runnable.finished);
        assertTrue(navigated);
        // 300 m at the simulation's 50 km/h: a step of 13.9 m a second
        assertTrue(positions.size() > 20);
        for (int i = 1; i < positions.size(); i++) {
            assertEquals(1600000, positions.get(i)[0]);
            assertTrue(positions.get(i)[1] >= positions.get(i - 1)[1]);
        }
        assertEquals(180009700, positions.get(positions.size() - 1)[1]);
        assertFalse(NavigationStatus.isNavigating(true));
        // one prompt, for the destination: the stand-in's tone for a recorded clip, 0.3 s of 16-bit samples at 8 kHz
        assertEquals(4800, played.poll(5, TimeUnit.SECONDS).length);
        assertEquals(null, played.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void startSimulationActionStartsTheSimulation() throws Exception {
        MapActivity activity = MapScreen.open();
        RtgNav rtg = RtgNav.getInstance();
        rtg.setPoint(2, 1600000, "Home", false, 180000000, -1);
        rtg.setPoint(1, 1600000, "Station", false, 180009700, -1);
        activity.handleMenuItem(R.id.start_simulation);

        SimulateRoute simulation = SimulateRoute.getInstance();
        View window = activity.getWindow().getDecorView();
        boolean started = false;
        for (int i = 0; i < 300 && !simulation.runnable.finished; i++) {
            ShadowLooper.idleMainLooper();
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            if (simulation.isRunning()) simulation.stepDelay = 20;
            started |= simulation.isRunning();
            Thread.sleep(50);
        }
        assertTrue(started);
        assertTrue(simulation.runnable.finished);
    }
}
