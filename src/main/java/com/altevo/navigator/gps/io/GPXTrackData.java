/*
 * Holds one GPX track as a list of point segments and writes segments as a trk element; routes
 * reuse the static writer to export themselves as a single-segment track.
 */
package com.altevo.navigator.gps.io;

import android.graphics.Point;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class GPXTrackData implements Serializable {
    public String name = "";
    public String description = "";
    public boolean visible = true;
    public ArrayList<ArrayList<GPXWaypointData>> segments = new ArrayList<ArrayList<GPXWaypointData>>();

    /**
     * Writes the name first, then one trkseg per segment, with points written including their
     * timestamps. An empty segment list still produces a trk containing only its name.
     */
    public static void writeTrack(XmlSerializer s, ArrayList<ArrayList<GPXWaypointData>> trackSegments, String trackName) throws IOException {
        s.startTag("", "trk");
        {
            s.startTag("", "name");
            {
                s.text(trackName);
            }
            s.endTag("", "name");

            for (ArrayList<GPXWaypointData> trackSegment : trackSegments) {
                // go through the list of line segments for a track
                s.startTag("", "trkseg");
                {
                    for (GPXWaypointData point : trackSegment) {
                        point.writePoint(s, "trkpt", true);
                    }
                }
                s.endTag("", "trkseg");
            }
        }
        s.endTag("", "trk");
    }

    // First value contains the number of segments and the second number of points
    // in all segments
    public final Point getSegmentAndPointCount() {
        // x holds the segment count and y the total point count; two segments of 3 and 5 points
        // give (2, 8).
        if (this.segments == null) return new Point(0, 0);

        int numPoints = 0;
        for (ArrayList<GPXWaypointData> segment : this.segments) {
            numPoints += segment.size();
        }

        return new Point(this.segments.size(), numPoints);
    }
}
