package com.altevo.navigator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NavigatorPermissionsTest {

    private static int[] granted(int n) {
        return new int[n];
    }

    @Test
    public void asksLocationThenTheRestAndContinuesWithoutNotifications() {
        NavigatorPermissions activity = Robolectric.buildActivity(NavigatorPermissions.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.permissionBtn).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(112, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        shadow.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(112, request.requestedPermissions, granted(2));
        request = shadow.getLastRequestedPermission();
        if (request.requestCode == 113) { // background location, when not already implied
            assertArrayEquals(new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION}, request.requestedPermissions);
            activity.onRequestPermissionsResult(113, request.requestedPermissions, granted(1));
        }
        request = shadow.getLastRequestedPermission();
        assertEquals(114, request.requestCode);
        String[] general = request.requestedPermissions;
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, general[general.length - 1]);

        int[] results = granted(general.length);
        results[general.length - 1] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(114, general, results);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void anotherRefusalKeepsTheScreenOpen() {
        NavigatorPermissions activity = Robolectric.buildActivity(NavigatorPermissions.class).setup().get();

        activity.onRequestPermissionsResult(114, new String[] {Manifest.permission.INTERNET, Manifest.permission.BLUETOOTH},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertFalse(activity.isFinishing());
    }
}
