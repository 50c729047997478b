package com.altevo.navigator.gps.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GPXExportWriterTest {

    private static GPXParsedData sample() {
        GPXParsedData data = new GPXParsedData("trip.gpx");
        data.waypoints.add(new GPXWaypointData(50.5, 14.25, "Home", 0));
        GPXRouteData route = new GPXRouteData();
        route.name = "Tour";
        route.points.add(new GPXWaypointData(50.5, 14.25, "A", 0));
        route.points.add(new GPXWaypointData(50.6, 14.35, "B", 0));
        data.routes.add(route);
        return data;
    }

    @Test
    public void waypointsAndRoutesAreWrittenAsGpx() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = GPXExportWriter.export(context, sample(), false, false);
        String xml = new String(Files.readAllBytes(new File(uri.getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<wpt lat=\"50.5\" lon=\"14.25\">"));
        assertTrue(xml.contains("<rte>"));
        assertEquals(2, xml.split("<rtept ").length - 1);
        assertFalse(xml.contains("<trk>"));
    }

    @Test
    public void tracksOnlyDropsWaypointsAndTurnsRoutesIntoTracks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = GPXExportWriter.export(context, sample(), true, true);
        String xml = new String(Files.readAllBytes(new File(uri.getPath()).toPath()), StandardCharsets.UTF_8);
        assertFalse(xml.contains("<wpt"));
        assertFalse(xml.contains("<rte>"));
        assertTrue(xml.contains("<trk>"));
        assertEquals(2, xml.split("<trkpt ").length - 1);
    }

    @Test
    public void nothingIsWrittenWithoutData() {
        assertNull(GPXExportWriter.export(RuntimeEnvironment.getApplication(), null, false, false));
    }
}
