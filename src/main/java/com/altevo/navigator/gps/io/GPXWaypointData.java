/*
 * Represents one GPX point, used alike for waypoints, route points and track points, and writes it
 * back as XML. Coordinates of -1.0 mark a point whose position was never set, and validate rejects
 * such points.
 */
package com.altevo.navigator.gps.io;

import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class GPXWaypointData implements Serializable {
    public String name;
    public double latitude; // Latitude of the point
    public double longitude; // Longitude of the point
    public double elevation; // if not specified, must be 0.
    public long time;
    public boolean valid;

    public GPXWaypointData(double latitude, double longitude, String name, double elevation) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.elevation = elevation;
        this.time = 0;
        this.valid = true;
    }

    /**
     * The -1.0 placeholder coordinates are overwritten by the parser from the lat and lon
     * attributes.
     */
    public GPXWaypointData() {
        this.latitude = -1.0;
        this.longitude = -1.0;
        this.elevation = 0;
        this.time = 0;
        this.name = "";
        this.valid = true;
    }

    // Writes point to opened XmlSerializer
    public final void writePoint(XmlSerializer s, String identifier, boolean addTime) throws IOException {
        s.startTag("", identifier);
        {
            // Coordinates
            s.attribute("", "lat", Double.toString(this.latitude));
            s.attribute("", "lon", Double.toString(this.longitude));

            // Elevation is optional
            if (this.elevation != 0) {
                s.startTag("", "ele");
                s.text(String.format(Locale.US, "%.2f", (float) this.elevation));
                s.endTag("", "ele");
            }

            // Timestamp is optional
            if (addTime && this.time != 0) {
                s.startTag("", "time");
                s.text(GPXWriter.dateFormat.format(time));
                s.endTag("", "time");
            }

            // Waypoint name
            s.startTag("", "name");
            s.text(this.name);
            s.endTag("", "name");
        }
        s.endTag("", identifier);
    }

    public final boolean validate() {
        if (this.latitude == -1.0 || this.longitude == -1.0) {
            return false; // either latitude or longitude are invalid
        }
        // Kept points without a name are given noname, so validate changes the point as well as
        // checking it; the valid field is left as it was.
        if (this.name.equals("")) {
            this.name = "noname";
        }
        return true;
    }
}
