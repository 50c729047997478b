package com.altevo.navigator.odometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.altevo.navigator.Core;
import com.altevo.navigator.LibraryHelper;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.gps.LocationFeedJobTest;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.GpsLocationTracker;
import unnamed.OdometerTracker;

/** Tools -> odometer: with the business odometer active a drive counts, a new journey stores it in the month file, reset asks first. */
@RunWith(RobolectricTestRunner.class)
public class OdometerJobTest {

    static Location at(double lat, long time) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(14.0);
        l.setTime(time);
        return l;
    }

    static void answerYes() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog)
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engines started on a fresh data folder, then Tools -> odometer opened. */
    static ActivityController<OdometerActivity> openOdometers(NavigatorApplication app, File dir) {
        LocationFeedJobTest.stopSources();
        LibraryHelper.loadLibrary();
        app.getAppDataStore().setRootDirectory(dir);
        Core.initialize(app.getPackageName(), dir.getPath(), dir.getPath(), "", 160, false, false, false, "");
        app.initEngines();
        app.initLoggers();
        return Robolectric.buildActivity(OdometerActivity.class, new Intent(app, OdometerActivity.class)).setup();
    }

    @Test
    public void aDriveBecomesAJourneyInTheMonthFileAndTheBusinessOdometerResets() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("root").toFile();
        ActivityController<OdometerActivity> controller = openOdometers(app, dir);
        GpsLocationTracker tracker = app.serviceManager;
        try {
            OdometerActivity activity = controller.get();
            OdometersFragment page = (OdometersFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131428936:0");
            page.activeSpinner.setSelection(0);   // business
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, app.odometer.odometerType);

            long t = 1_714_550_400_000L;   // 2024-05-01 08:00 UTC
            tracker.dispatchLocation(at(50.0, t), true);
            tracker.dispatchLocation(at(50.01, t + 120_000), true);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1112, page.journeyWidget.value, 5);
            assertEquals(1112, OdometerTracker.businessOdometer, 5);

            activity.findViewById(R.id.startNewJourneyButton).performClick();
            answerYes();
            List<String> lines = Files.readAllLines(new File(dir, "navigator/odometer/odometer-2024-05.txt").toPath());
            assertEquals(1, lines.size());
            assertTrue(lines.get(0), lines.get(0).matches("B;20240501T080000Z;.*50\u00b00.0.*;20240501T080200Z;.*;111[0-9];120"));

            activity.findViewById(R.id.businessOdometerClearButton).performClick();
            answerYes();
            assertEquals(0, OdometerTracker.businessOdometer, 0);
        } finally {
            controller.pause().stop().destroy();
            LocationFeedJobTest.stopSources();
            app.routingEngine.deleteAllRoutingPoints();   // the set the engines' start restored
        }
    }

    @Test
    public void aFixAfterTheJourneyWasFinishedBeginsTheNextJourneyOnTheOpenScreen() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        ActivityController<OdometerActivity> controller = openOdometers(app, Files.createTempDirectory("root").toFile());
        GpsLocationTracker tracker = app.serviceManager;
        try {
            OdometersFragment page = (OdometersFragment) controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:2131428936:0");
            page.activeSpinner.setSelection(0);   // business
            shadowOf(Looper.getMainLooper()).idle();

            long t = 1_714_550_400_000L;
            tracker.dispatchLocation(at(50.0, t), true);
            tracker.dispatchLocation(at(50.01, t + 120_000), true);
            app.odometer.finishJourney(app);   // as the app's shutdown does
            tracker.dispatchLocation(at(50.02, t + 180_000), true);
            tracker.dispatchLocation(at(50.03, t + 240_000), true);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1112, page.journeyWidget.value, 5);
            assertEquals(60_000, app.odometer.getJourneyDuration());
            assertEquals(3336, OdometerTracker.businessOdometer, 10);
        } finally {
            controller.pause().stop().destroy();
            LocationFeedJobTest.stopSources();
            app.routingEngine.deleteAllRoutingPoints();
        }
    }
}
