package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.Screen;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.testing.TestCarContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.StartupStage;

/**
 * J8: a car that runs the app itself (Android Automotive) starts it from its session; with nothing granted the init
 * thread asks for location at the permissions stage: a grant goes on to the map data, a refusal exits the car app.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    private static void automotive() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_AUTOMOTIVE, true);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            CarHost.idleFor(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static TestCarContext.PermissionRequestInfo grantAction(CarHost host) {
        RequestPermissionScreen screen = (RequestPermissionScreen) host.screens().getTop();
        ((MessageTemplate) screen.onGetTemplate()).getActions().get(0).getOnClickDelegate().sendClick(new OnDoneCallback() {});
        return host.carContext.getLastPermissionRequestInfo();
    }

    @Test
    public void firstStartAsksForLocationAndAGrantGoesOnToTheData() throws Exception {
        automotive();
        CarHost host = CarHost.firstStart();
        await(() -> host.screens().getTop() instanceof RequestPermissionScreen);
        TestCarContext.PermissionRequestInfo request = grantAction(host);
        assertEquals(Arrays.asList(RequestPermissionScreen.permissions), request.getPermissionsRequested());
        // the user grants them: Android records the grant, then answers the request
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RequestPermissionScreen.permissions);
        request.getListener().onRequestPermissionsResult(request.getPermissionsRequested(), Collections.emptyList());
        // no map data on a new install: the download screen
        await(() -> host.screens().getTop() instanceof DataDownloadScreen);
    }

    @Test
    public void refusalExits() {
        automotive();
        CarHost host = new CarHost(new Intent(Intent.ACTION_MAIN), false);
        host.session.onStage(StartupStage.PERMISSIONS);
        CarHost.idle();
        TestCarContext.PermissionRequestInfo request = grantAction(host);
        request.getListener().onRequestPermissionsResult(Collections.emptyList(), request.getPermissionsRequested());
        CarHost.idle();
        assertTrue(host.carContext.hasCalledFinishCarApp());
    }
}
