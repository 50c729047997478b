package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;

import androidx.car.app.testing.navigation.TestNavigationManager;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.support.NavigationService;
import com.altevo.navigator.navigation.NavigationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * J25, J30, J28: guidance started from the car runs NavigationService in the foreground with its
 * notification and tells the host navigation started; the notification's stop action ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidanceServiceTest {

    @Test
    public void guidanceRunsInForegroundUntilTheNotificationStopsIt() throws Exception {
        CarHost host = new CarHost();
        RtgNav.getInstance().setPoint(1, 52000000, "Prague", false, 180000000, -1);
        host.session.execute("ACTION_NAVIGATE_IMMEDIATELY");
        Intent start = null;
        // the service is started before the engine's navigation status changes: wait for both
        for (int i = 0; i < 300 && (start == null || !NavigationStatus.isNavigating(false)); i++) {
            Thread.sleep(100);
            CarHost.idle();
            if (start == null) start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertTrue(NavigationStatus.isNavigating(false));
        // Android hands the start to the service
        assertEquals(Service.START_NOT_STICKY, host.service.onStartCommand(start, 0, 1));
        TestNavigationManager navigation = host.carContext.getCarService(TestNavigationManager.class);
        assertEquals(1, navigation.getNavigationStartedCount());

        Notification notification = Shadows.shadowOf(host.service).getLastForegroundNotification();
        assertEquals("NavigationServiceChannel", notification.getChannelId());
        assertEquals("Stop navigation", notification.actions[0].title.toString());

        Intent stop = Shadows.shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        host.service.onStartCommand(stop, 0, 2);
        assertEquals(1, navigation.getNavigationEndedCount());
        assertFalse(NavigationStatus.isNavigating(false));
        assertTrue(Shadows.shadowOf(host.service).isForegroundStopped());
    }
}
