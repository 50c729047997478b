package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.map.MapModeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13, J36: the session's action bus: map centring, unknown actions ignored, exit finishes the car app and asks the app to quit. */
@RunWith(RobolectricTestRunner.class)
public class SessionActionsTest {

    @Test
    public void recenterThenUnknownThenExit() {
        CarHost host = new CarHost();
        MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER_OFF);
        host.session.execute("ACTION_RECENTER");
        assertEquals(MapModeManager.Mode.MODE_CENTER, MapModeManager.getInstance().mode);

        host.session.execute("ACTION_NO_SUCH_THING");
        assertSame(host.session.mainScreen, host.screens().getTop());

        host.session.execute("ACTION_EXIT_AND_FINISH");
        assertTrue(host.carContext.hasCalledFinishCarApp());
        assertTrue(NavigatorApplication.getInstance().quitRequested);
    }
}
