package com.altevo.navigator.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.altevo.navigator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import unnamed.GpsLocationTracker;

/** Tools -> GPS: the status screen shows the fix and the satellites, and its button restarts the location source. */
@RunWith(RobolectricTestRunner.class)
public class GPSActivityJobTest {

    @Test
    public void statusScreenShowsTheFixAndSatellitesAndRestartsTheSource() throws Exception {
        LocationFeedJobTest.stopSources();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.app.Application) app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ActivityController<GPSActivity> controller = Robolectric.buildActivity(GPSActivity.class,
                new Intent(app, GPSActivity.class)).setup();
        GPSActivity activity = controller.get();
        GpsLocationTracker tracker = GpsLocationTracker.getInstance(app);
        try {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(-33.5);
            fix.setLongitude(151.25);
            fix.setAltitude(120);
            fix.setTime(System.currentTimeMillis());
            ShadowLocationManager lm = shadowOf(tracker.locationManager);
            lm.simulateLocation(fix);
            TextView latitude = activity.findViewById(R.id.latitude);
            for (int i = 0; i < 300 && !latitude.getText().toString().endsWith(" S"); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("33:30:0 S", latitude.getText().toString());
            assertEquals("151:15:0 E", ((TextView) activity.findViewById(R.id.longitude)).getText().toString());
            assertEquals("120 m", ((TextView) activity.findViewById(R.id.altitude)).getText().toString());

            GnssStatus status = new GnssStatus.Builder()
                    .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 38f, 45f, 120f, true, true, true, false, 0f, false, 0f)
                    .build();
            lm.simulateGnssStatus(status);
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(status, activity.signalsView.gpsInfo.status);
            assertEquals(1, tracker.usedSatellites);

            activity.findViewById(R.id.restart).performClick();
            for (int i = 0; i < 300 && !tracker.paused; i++) {
                Thread.sleep(100);
            }
            for (int i = 0; i < 300 && !(tracker.enabled && !tracker.paused); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertTrue(tracker.enabled && !tracker.paused);   // a new update loop runs
        } finally {
            controller.pause();
            LocationFeedJobTest.stopSources();
        }
    }

    @Test
    public void theRestartButtonStaysAboveTheNavigationBarWhenTheInsetsComeAgain() {
        GPSActivity activity = Robolectric.buildActivity(GPSActivity.class).setup().get();
        View container = activity.findViewById(R.id.container);
        ViewGroup.MarginLayoutParams button = (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.restart).getLayoutParams();
        // as on a rotation or the keyboard showing: the same bars are dispatched again
        WindowInsetsCompat bars = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build();
        ViewCompat.dispatchApplyWindowInsets(container, bars);
        int bottom = button.bottomMargin;
        ViewCompat.dispatchApplyWindowInsets(container, bars);
        assertEquals(bottom, button.bottomMargin);
    }
}
