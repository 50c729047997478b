package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.testing.TestCarContext;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.StartupStage;

/** J8: a car that runs the app itself asks for location at the permissions stage; a refusal exits the car app. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    private static TestCarContext.PermissionRequestInfo askFor(CarHost host) {
        host.session.onStage(StartupStage.PERMISSIONS);
        CarHost.idle();
        RequestPermissionScreen screen = (RequestPermissionScreen) host.screens().getTop();
        ((MessageTemplate) screen.onGetTemplate()).getActions().get(0).getOnClickDelegate().sendClick(new OnDoneCallback() {});
        return host.carContext.getLastPermissionRequestInfo();
    }

    @Test
    public void grantReturnsToInitRefusalExits() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_AUTOMOTIVE, true);
        CarHost host = new CarHost(new Intent(Intent.ACTION_MAIN), false);
        TestCarContext.PermissionRequestInfo request = askFor(host);
        assertEquals(Arrays.asList(RequestPermissionScreen.permissions), request.getPermissionsRequested());
        request.getListener().onRequestPermissionsResult(request.getPermissionsRequested(), Collections.emptyList());
        CarHost.idle();
        assertSame(host.session.initialScreen, host.screens().getTop());

        request = askFor(host);
        request.getListener().onRequestPermissionsResult(Collections.emptyList(), request.getPermissionsRequested());
        CarHost.idle();
        assertTrue(host.carContext.hasCalledFinishCarApp());
    }
}
