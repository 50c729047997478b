package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.car.app.CarAppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J1: a car host finds the navigation car app by the CarAppService action and its category. */
@RunWith(RobolectricTestRunner.class)
public class CarAppServiceDiscoveryTest {

    @Test
    public void hostFindsNavigationCarAppService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(CarAppService.SERVICE_INTERFACE).addCategory(CarAppService.CATEGORY_NAVIGATION_APP);
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        assertEquals(1, services.size());
        assertEquals("com.altevo.navigator.auto.NavigatorCarAppService", services.get(0).serviceInfo.name);
        // the host reads which car templates the app uses from the application's meta-data
        int desc = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getInt("com.google.android.gms.car.application");
        assertTrue(desc != 0);
    }
}
