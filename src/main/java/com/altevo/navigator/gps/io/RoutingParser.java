/*
 * Reads an XML routing file from a content Uri into RoutingParsedData with a pull parser. Start
 * tags create the current set, waypoint, departure or destination, and text events keep the latest
 * text. End tags copy that text into name, lat or lon fields and attach finished waypoints,
 * destinations and sets to their owners. Needs MapActivity.instance for its content resolver.
 */
package com.altevo.navigator.gps.io;

import android.net.Uri;
import android.util.Xml;

import com.altevo.navigator.map.MapActivity;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RoutingParser {

    /**
     * The stream opened here is closed before this method returns. Malformed lat or lon text throws
     * NumberFormatException.
     */
    public static RoutingParsedData parse(Uri pathOrUrl) throws IOException, XmlPullParserException {
        final InputStream is = MapActivity.instance.getContentResolver().openInputStream(pathOrUrl);
        try {
        final RoutingParsedData data = new RoutingParsedData();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");
        int event = parser.getEventType();
        // Last text seen; for a leaf like <lat>123</lat> it is 123 when the end tag arrives, since
        // the whitespace text between tags comes earlier.
        String text = "";
        // The three current objects; each is cleared by its own end tag, so a field goes to
        // whichever is open.
        RoutingParsedData.Set s = null;
        RoutingParsedData.Waypoint p = null;
        RoutingParsedData.Destination d = null;
        while (event != XmlPullParser.END_DOCUMENT) {
            // getName is null for text events, which only the TEXT case handles.
            final String name = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("set".equals(name)) {
                        s = new RoutingParsedData.Set();
                    } else if ("default_set".equals(name)) {
                        s = new RoutingParsedData.Set();
                        // The default set is also the current set, so later names, waypoints and
                        // destinations attach to it.
                        data.defaultSet = s;
                    } else if ("waypoint".equals(name)) {
                        p = new RoutingParsedData.Waypoint();
                        p.passed = parser.getAttributeValue((String) null, "passed");
                    } else if ("departure".equals(name)) {
                        p = new RoutingParsedData.Waypoint();
                        // A departure is attached to its set at once, so it needs an open set.
                        s.departure = p;
                    } else if ("destination".equals(name)) {
                        d = new RoutingParsedData.Destination();
                    }
                    break;
                case XmlPullParser.TEXT:
                    text = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    switch (name) {
                        case "name":
                            // A set's first name goes to the set and later names go to the open
                            // waypoint or destination; for example,
                            // <set><name>A</name><waypoint><name>B</name> names the set A and the
                            // waypoint B.
                            if (s != null && s.name == null) {
                                s.name = text;
                            } else if (p != null) {
                                p.name = text;
                            } else if (d != null) {
                                d.name = text;
                            }
                            break;
                        case "lat":
                            // An open waypoint or departure takes precedence over a destination,
                            // and the text must be a whole number.
                            if (p != null) {
                                p.lat = Long.parseLong(text);
                            } else if (d != null) {
                                d.lat = Long.parseLong(text);
                            }
                            break;
                        case "lon":
                            if (p != null) {
                                p.lon = Long.parseLong(text);
                            } else if (d != null) {
                                d.lon = Long.parseLong(text);
                            }
                            break;
                        case "waypoint":
                            // A waypoint outside any set is dropped.
                            if (p != null && s != null) {
                                s.waypoints.add(p);
                            }
                            p = null;
                            break;
                        case "set":
                            if (s != null) {
                                data.sets.add(s);
                            }
                            s = null;
                            break;
                        // Departure closes like a waypoint, but it is not added to the waypoints.
                        case "departure":
                            p = null;
                            break;
                        case "destination":
                            if (s != null) {
                                s.destination = d;
                            }
                            d = null;
                            break;
                    }
                    break;
            }
            event = parser.next();
        }
        return data;
        } finally {
            is.close();
        }
    }
}
