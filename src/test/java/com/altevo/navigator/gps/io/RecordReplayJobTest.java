package com.altevo.navigator.gps.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.altevo.navigator.Core;
import com.altevo.navigator.LibraryHelper;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.gps.LocationFeedJobTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A drive is recorded as NMEA while navigating (pref record_gps = 1); the file lists under <root>/nmea and replays into routing. */
@RunWith(RobolectricTestRunner.class)
public class RecordReplayJobTest {

    static void fix(GPS2 gps, Recorder recorder, double lat, double lon, long time) throws InterruptedException {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setSpeed(20f);
        l.setTime(time);
        shadowOf(gps.locationManager).simulateLocation(l);
        // the app's GPS thread reads the fix and hands it on to the recorder, under this lock: wait until it has
        // (routing also gets it at once from the location tracker, on this thread)
        for (int i = 0; i < 300; i++) {
            synchronized (gps.listenersLock) {
                if (recorder.lastSecond == time / 1000) return;
            }
            Thread.sleep(50);
        }
    }

    @Test
    public void navigationRecordsTheDriveAndTheFileReplaysIntoRouting() throws Exception {
        LocationFeedJobTest.stopSources();
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LibraryHelper.loadLibrary();
        File dir = Files.createTempDirectory("root").toFile();
        app.getAppDataStore().setRootDirectory(dir);
        Core.initialize(app.getPackageName(), dir.getPath(), dir.getPath(), "", 160, false, false, false, "");
        app.initEngines();
        app.initLoggers();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.preferences_record_gps), "1").commit();
        Recorder recorder = app.logSession.recorder;
        GPS2 gps = app.gps;
        try {
            recorder.onNavigationStateChanged(true, null);
            long t = 1_700_000_000_000L;
            fix(gps, recorder, 50.0, 14.0, t);
            fix(gps, recorder, 50.001, 14.002, t + 1000);
            recorder.onNavigationStateChanged(false, null);
            assertFalse(recorder.isRecording());

            ArrayList files = IOManager.listFilesEndingWith(app.logSession.nmeaDir, ".nmea");
            assertEquals(1, files.size());
            String path = new File(app.logSession.nmeaDir, (String) files.get(0)).getPath();
            PositionData[] recorded = Player.loadPositions(app, path, false);
            assertEquals(2, recorded.length);

            Player player = app.logSession.player;
            player.replay(app, path);
            for (int i = 0; i < 300 && player.isActive(); i++) {
                Thread.sleep(100);
            }
            assertFalse(player.isActive());
            RtgNav rtg = app.routingEngine;
            assertEquals(14.002 * 3600000, rtg.lastX, 100);
            assertEquals(50.001 * 3600000, rtg.lastY, 100);
            assertEquals(20 * 3.6, rtg.lastSpeed, 1);
            assertEquals(0, gps.blockCount);
        } finally {
            LocationFeedJobTest.stopSources();
            app.routingEngine.deleteAllRoutingPoints();   // the set the engines' start restored
        }
    }
}
