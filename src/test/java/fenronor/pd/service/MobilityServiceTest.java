package fenronor.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Arrays;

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

    @Test
    public void unlockingTheScreenStartsTheServiceOnlyWhileItIsSwitchedOn() {
        Fenronor.setFenronorServiceEnabled(app, false);
        runNextStartedService().destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        Fenronor.setFenronorServiceEnabled(app, true);
        runNextStartedService().destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MobilityService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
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

    @Test
    public void enteringALocationAlertAreaBroadcastsTheAlert() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceController<MobilityService> service = Robolectric.buildService(MobilityService.class,
                new Intent(MobilityService.ACTION_START)).create().startCommand(0, 1);
        new LocationAlert(service.get()).addAlert(50.08, 14.42, 200L, System.currentTimeMillis(), 42L, false, true, false);
        int before = shadowOf(app).getBroadcastIntents().size();

        locations.simulateLocation(fix(50.0801, 14.4201, 0.0F));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, shadowOf(app).getBroadcastIntents().size());
        Intent alert = shadowOf(app).getBroadcastIntents().get(before);
        boolean carriesAlertId = false;
        for (String key : alert.getExtras().keySet())
            carriesAlertId |= Long.valueOf(42L).equals(alert.getExtras().get(key));
        assertTrue(carriesAlertId);
        LocationAlert.clearAlerts();
        service.destroy();
    }

    private static ScanResult network(String ssid, String bssid, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        result.frequency = frequency;
        return result;
    }

    @Test
    public void wifiScanStartsAStayAtTheStrongestNetwork() {
        ServiceController<MobilityService> service = Robolectric.buildService(MobilityService.class,
                new Intent(MobilityService.ACTION_START)).create().startCommand(0, 1);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(network("cafe", "00:11:22:33:44:55", -70, 2412),
                network("home", "66:77:88:99:aa:bb", -40, 2437), network("office5g", "cc:dd:ee:ff:00:11", -30, 5180)));
        MobilityService.state.lastScanTime = 0;

        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MobilityService.state.strongestNetwork.startsWith("home"));
        assertTrue(MobilityService.state.currentNetwork.startsWith("home"));
        service.destroy();
    }
}
