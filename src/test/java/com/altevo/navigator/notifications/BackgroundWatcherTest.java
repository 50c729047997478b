package com.altevo.navigator.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundWatcherTest {

    @Test
    public void goingToTheBackgroundStartsTheWatcherInTheForegroundAndComingBackStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NavigatorService.class.getName(), started.getComponent().getClassName());
        NavigatorService service = Robolectric.buildService(NavigatorService.class, started).create().startCommand(0, 1).get();
        assertEquals(141, shadowOf(service).getLastForegroundNotificationId());

        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertNull(NavigatorService.instance);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
