package com.altevo.navigator.fenronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.MapActivity;

import fenronor.pd.service.MobilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FenronorActivityTest {

    @Test
    public void aParkingUpdateOpensTheParkedCarChoiceAndNavigateToCarOpensTheMapThere() {
        Application app = RuntimeEnvironment.getApplication();
        ((NavigatorApplication) app).routingEngine = RtgNav.getInstance();
        app.sendBroadcast(new Intent("fenronor.pd.service.intent.PARKING_UPDATE").setPackage(app.getPackageName())
                .putExtra("Lat", 50.08).putExtra("Long", 14.42).putExtra("Accuracy", 8.0F).putExtra("Duration", 3725L));
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(FenronorActivity.class.getName(), open.getComponent().getClassName());

        FenronorActivity activity = Robolectric.buildActivity(FenronorActivity.class, open).setup().get();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.show();
        shadowOf(choice.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals((int) (50.08 * 60 * 60 * 1000), map.getIntExtra(app.getString(R.string.extra_lat), 0));
        assertEquals((int) (14.42 * 60 * 60 * 1000), map.getIntExtra(app.getString(R.string.extra_lon), 0));
        assertTrue(activity.isFinishing());
    }
    @Test
    public void locatingTheCarWithNoneRecordedEndsInNotParked() {
        Application app = RuntimeEnvironment.getApplication();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FenronorReceiver.locateParkedCar(activity);
        Intent request = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(MobilityService.class, request).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(FenronorActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(FenronorActivity.class, open).setup();
        assertEquals(app.getString(R.string.fenronor_car_not_parked), message());
    }

    @Test
    public void locatingWhileTheSettingIsOffAsksNothingOfTheService() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.cfg_app_use_fenronor), false).commit();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FenronorReceiver.locateParkedCar(activity);
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals(app.getString(R.string.fenronor_service_switched_off), message());
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
