package com.altevo.navigator.gps.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.Core;
import com.altevo.navigator.LibraryHelper;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RtgNav;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My routes -> share: the saved route is written as a GPX route and offered to other apps through the file provider. */
@RunWith(RobolectricTestRunner.class)
public class RouteShareJobTest {

    @Test
    public void savedRouteIsExportedAsGpxAndShared() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        LibraryHelper.loadLibrary();
        File dir = Files.createTempDirectory("root").toFile();
        app.getAppDataStore().setRootDirectory(dir);
        Core.initialize(app.getPackageName(), dir.getPath(), dir.getPath(), "", 160, false, false, false, "");
        RtgNav rtg = RtgNav.getInstance();
        rtg.deleteAllRoutingPoints();
        rtg.setPoint(2, 50400000, "Home", false, 180000000, -1);
        rtg.setPoint(1, 51840000, "Office", false, 181800000, -1);
        rtg.saveRoutingPoints("Commute");
        rtg.deleteAllRoutingPoints();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // the share option runs the export on its own thread; the success step shares on the UI thread
        Thread export = new Thread(new GpxExportTask("Commute", activity, "Commute"));
        export.start();
        export.join();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.altevo.navigator.fileprovider", stream.getAuthority());
        String gpx = new String(Files.readAllBytes(new File(activity.getFilesDir(), new File(stream.getPath()).getName()).toPath()), "UTF-8");
        assertTrue(gpx, gpx.matches("(?s).*<rte>\\s*<name>Commute</name>\\s*<rtept lat=\"50\\.0+\" lon=\"14\\.0+\">.*<name>Home</name>.*<rtept lat=\"50\\.5.*<name>Office</name>.*"));
        rtg.deleteAllRoutingPoints();
    }
}
