package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.car.app.navigation.NavigationManagerCallback;
import androidx.car.app.testing.TestAppManager;
import androidx.car.app.testing.navigation.TestNavigationManager;

import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J29: the host's auto drive simulates guidance only while guidance runs. */
@RunWith(RobolectricTestRunner.class)
public class AutoDriveTest {

    private static String lastToast(CarHost host) {
        java.util.List<CharSequence> toasts = host.carContext.getCarService(TestAppManager.class).getToastsShown();
        return toasts.get(toasts.size() - 1).toString();
    }

    @Test
    public void autoDriveSimulatesRunningGuidanceOnly() throws Exception {
        CarHost host = new CarHost();
        NavigationManagerCallback car = host.carContext.getCarService(TestNavigationManager.class).getNavigationManagerCallback();
        NavigationStatus.reset();
        car.onAutoDriveEnabled();
        assertFalse(SimulateRoute.getInstance().isRunning());
        assertEquals("For Google guys: start simulation in navigation mode, thx", lastToast(host));

        NavigationStatus.status = NavigationStatus.Status.ENavigating;
        car.onAutoDriveEnabled();
        assertEquals("Success! Auto drive enabled", lastToast(host));
        // the engine stand-in has no route to replay: the simulation ends the guidance, the car returns to the main screen
        for (int i = 0; i < 300 && NavigationStatus.isNavigating(false); i++) Thread.sleep(50);
        CarHost.idle();
        assertFalse(SimulateRoute.getInstance().isRunning());
        assertEquals(host.session.mainScreen, host.screens().getTop());
    }
}
