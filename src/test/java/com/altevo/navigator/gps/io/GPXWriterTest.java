package com.altevo.navigator.gps.io;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.altevo.navigator.utils.GPXParser;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GPXWriterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recordedTrackIsReadBackAsOneTrackSegment() throws Exception {
        File file = tmp.newFile("2024-05-01_10-20-30.gpx");
        GPXWriter writer = new GPXWriter();
        writer.open(file);
        writer.writePosition(181800000, 51300000, 250, 72, 90, 2024, 5, 1, 10, 20, 30);
        writer.writePosition(181836000, 51336000, 251, 72, 90, 2024, 5, 1, 10, 20, 31);
        writer.close();

        com.altevo.navigator.utils.GPXParsedData data = (com.altevo.navigator.utils.GPXParsedData)
                GPXParser.parseGPXUri(Uri.fromFile(file)).getSerializable(GPXParser.GPX_STRUCT);
        assertEquals(1, data.mTracks.size());
        assertEquals("2024-05-01_10-20-30.gpx", data.mTracks.get(0).name);
        assertEquals(2, data.mTracks.get(0).mTrackSeq.get(0).size());
        com.altevo.navigator.utils.GPXWaypointData first = data.mTracks.get(0).mTrackSeq.get(0).get(0);
        assertEquals(50.5, first.lat, 1e-5);
        assertEquals(14.25, first.lon, 1e-5);
        assertEquals(250.0, first.ele, 1e-6);
        assertEquals(GPXWriter.dateFormat.parse("2024-05-01T10:20:30Z").getTime(), first.time);
        assertEquals(1714558830000L, first.time);
    }

    @Test
    public void fileThatCannotBeCreatedIsSkippedAndClosesWithoutThrowing() {
        GPXWriter writer = new GPXWriter();
        writer.open(new File(tmp.getRoot(), "missing/track.gpx"));
        writer.writePosition(181800000, 51300000, 250, 72, 90, 2024, 5, 1, 10, 20, 30);
        writer.close();
    }
}
