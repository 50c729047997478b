package fenronor.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import com.altevo.navigator.fenronor.Fenronor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class MobilityServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the start intent the app sent through a MobilityService, as Android would. */
    private ServiceController<MobilityService> runNextStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(MobilityService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(MobilityService.class, started).create().startCommand(0, 1);
    }

    private Intent bootAndTakeStart() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void bootStartsServiceOnlyWhileTheParkedCarSettingIsOn() {
        Fenronor.setFenronorServiceEnabled(app, false);
        runNextStartedService().destroy();
        assertNull(bootAndTakeStart());

        Fenronor.setFenronorServiceEnabled(app, true);
        runNextStartedService().destroy();
        Intent start = bootAndTakeStart();
        assertNotNull(start);
        assertEquals(MobilityService.class.getName(), start.getComponent().getClassName());
    }

    private static Location fix(double lat, double lon, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(speed);
        location.setAccuracy(8.0F);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void drivingThenStoppingRecordsTheParkedCar() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceController<MobilityService> service = Robolectric.buildService(MobilityService.class,
                new Intent(MobilityService.ACTION_START)).create().startCommand(0, 1);

        locations.simulateLocation(fix(50.10, 14.40, 15.0F));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        locations.simulateLocation(fix(50.08, 14.42, 0.0F));
        shadowOf(Looper.getMainLooper()).idle();

        service.withIntent(new Intent(MobilityService.ACTION_GET_PARKING_UPDATE)).startCommand(0, 2);
        Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(MobilityService.ACTION_PARKING_UPDATE, update.getAction());
        assertEquals(50.08, update.getDoubleExtra("Lat", 0), 1e-6);
        assertEquals(14.42, update.getDoubleExtra("Long", 0), 1e-6);
        service.destroy();
    }
}
