package com.altevo.navigator.auto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.map.MapModeManager;
import com.altevo.navigator.navigation.NavigationStatus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** J3, J37: the session holds the navigation service only while the car shows it; its events go to the android_auto log. */
@RunWith(RobolectricTestRunner.class)
public class SessionLifecycleTest {

    @Test
    public void serviceBoundOnlyBetweenStartAndStop() throws Exception {
        CarHost host = new CarHost();
        // as on Android: unbinding does not report a disconnection (that comes only when the service's process dies)
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        host.carContext.getLifecycleOwner().getRegistry().setCurrentState(Lifecycle.State.CREATED);
        CarHost.idle();
        assertNull(host.session.navigationService);
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections()
                .contains(host.session.serviceConnection));

        host.carContext.getLifecycleOwner().getRegistry().setCurrentState(Lifecycle.State.RESUMED);
        CarHost.idle();
        assertSame(host.service, host.session.navigationService);

        File[] logs = NavigatorApplication.getInstance().getInstallation().getLogDir().listFiles((d, n) -> n.startsWith("android_auto_"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("lifecycleObserver: onStop"));
    }

    @Test
    public void destroyedSessionLeavesTheMapModeManager() {
        CarHost host = new CarHost();
        assertTrue(MapModeManager.getInstance().listeners.contains(host.session.surfaceRenderer));
        host.carContext.getLifecycleOwner().getRegistry().setCurrentState(Lifecycle.State.DESTROYED);
        assertFalse(MapModeManager.getInstance().listeners.contains(host.session.surfaceRenderer));
    }

    @Test
    public void destroyedSessionEndsGuidance() throws Exception {
        CarHost host = new CarHost();
        host.startGuidance();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        host.carContext.getLifecycleOwner().getRegistry().setCurrentState(Lifecycle.State.DESTROYED);
        CarHost.idle();
        assertFalse(NavigationStatus.isNavigating(false));
    }
}
