package com.altevo.navigator.gps.io;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * A named, ordered list of points; visible = false makes the parsed data drop the route.
 */
public class GPXRouteData implements Serializable {
    public String name = "";
    public String description = "";
    public boolean visible = true;
    public final ArrayList<GPXWaypointData> points = new ArrayList<>();

    // Writes route into GPX format with waypoints instead of track points
    public final void writeRoute(XmlSerializer s) throws IOException {
        String rteName = name;

        s.startTag("", "rte");

        // Route name
        s.startTag("", "name");
        s.text(rteName);
        s.endTag("", "name");

        // Write points as route points
        for (int i = 0; i < points.size(); i++) {
            // Route points are written without timestamps.
            points.get(i).writePoint(s, "rtept", false);
        }
        s.endTag("", "rte");
    }

    // Writes route as a track with one segment
    public final void writeAsTrack(XmlSerializer s) throws IOException {
        // The route's own point list is shared, not copied, as the only segment.
        ArrayList<ArrayList<GPXWaypointData>> segments = new ArrayList<>();
        segments.add(points);
        GPXTrackData.writeTrack(s, segments, name);
    }
}
