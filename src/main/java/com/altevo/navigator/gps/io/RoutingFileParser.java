/*
 * Reads a routing XML document from a content URI into a RoutingData tree in a single pull-parser
 * pass. Start tags create the current set, waypoint or destination object. Text events store the
 * latest text. End tags of leaf elements (name, lat, lon) copy that text into whichever current
 * object is open, while end tags of container elements attach the object to its set and clear it.
 * The three current-object variables are the only state carried between events, so the nesting and
 * order of elements in the file decide where each value lands. The stream is closed whether
 * parsing succeeds or throws.
 */
package com.altevo.navigator.gps.io;

import android.net.Uri;
import android.util.Xml;

import com.altevo.navigator.map.MapActivity;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RoutingFileParser {

    public static RoutingData parse(final Uri uri) throws IOException, XmlPullParserException {

        // The stream comes from the content resolver of the static MapActivity instance, which
        // must exist when parse is called.
        InputStream inputStream = MapActivity.instance.getContentResolver().openInputStream(uri);
        final RoutingData routingData = new RoutingData();
        try {
        
        XmlPullParser parser = Xml.newPullParser();

        parser.setInput(inputStream, "UTF-8");
        // lastData keeps only the most recent text event, so each leaf end tag uses the text read
        // just before it.
        String lastData = "", tag;
        RoutingData.RoutingSet tmpRoutingSet = null;
        RoutingData.Waypoint tmpWaypoint = null;
        RoutingData.Destination2 tmpDestination = null;

        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            // getName is null for text events, but tag is only read in the start-tag and end-tag
            // branches.
            tag = parser.getName();

            if (eventType == XmlPullParser.START_TAG) {
                if ("set".equals(tag)) {
                    tmpRoutingSet = new RoutingData.RoutingSet();
                } else if ("default_set".equals(tag)) {
                    tmpRoutingSet = new RoutingData.RoutingSet();
                    routingData.defaultSet = tmpRoutingSet;
                } else if ("waypoint".equals(tag)) {
                    tmpWaypoint = new RoutingData.Waypoint();
                    // passed is taken at the start tag because it is an attribute rather than
                    // child text.
                    tmpWaypoint.passed = parser.getAttributeValue(null, "passed");
                } else if ("departure".equals(tag)) {
                    tmpWaypoint = new RoutingData.Waypoint();
                    // The departure reuses the waypoint slot, so its name, lat and lon fill in
                    // through the waypoint cases below. It is linked to the set here rather than
                    // at its end tag, and it needs an open set or default_set; with none, this
                    // line throws NullPointerException.
                    tmpRoutingSet.departure = tmpWaypoint;
                } else if ("destination".equals(tag)) {
                    tmpDestination = new RoutingData.Destination2();
                }
            } else if (eventType == XmlPullParser.TEXT) {
                lastData = parser.getText();
            } else if (eventType == XmlPullParser.END_TAG) {
                switch (tag) {

                    case "name":
                        // A set takes only the first name that closes after it opens; the null
                        // check lets later names fall through. Example: a set named A containing
                        // waypoint W1 gives A to the set and W1 to the waypoint.
                        if (tmpRoutingSet != null && tmpRoutingSet.name == null) {
                            tmpRoutingSet.name = lastData;
                        } else if (tmpWaypoint != null) {
                            tmpWaypoint.name = lastData;
                        } else if (tmpDestination != null) {
                            tmpDestination.name = lastData;
                        }
                        break;

                    case "waypoint":
                        // A waypoint with no open set is dropped, but the slot is still cleared.
                        if (tmpWaypoint != null && tmpRoutingSet != null) {
                            tmpRoutingSet.waypoints.add(tmpWaypoint);
                        }
                        tmpWaypoint = null;
                        break;

                    case "set":
                        if (tmpRoutingSet != null) {
                            // default_set has no end-tag case, so it never reaches this list.
                            routingData.sets.add(tmpRoutingSet);
                        }
                        tmpRoutingSet = null;
                        break;

                    // the departure's own name and coordinates end here
                    case "departure":
                        // Clearing the slot stops later name, lat or lon values from overwriting
                        // the departure already linked to the set.
                        tmpWaypoint = null;
                        break;

                    case "destination":
                        if (tmpRoutingSet != null) {
                            // A destination with no open set is discarded.
                            tmpRoutingSet.destination = tmpDestination;
                        }
                        tmpDestination = null;
                        break;

                    case "lon":
                        if (tmpWaypoint != null) {
                            // A waypoint or departure takes priority over the destination.
                            // Non-integer text such as a decimal makes Long.parseLong throw
                            // NumberFormatException, which leaves parse after the stream is
                            // closed.
                            tmpWaypoint.longitude = Long.parseLong(lastData);
                        } else if (tmpDestination != null) {
                            tmpDestination.longitude = Long.parseLong(lastData);
                        }
                        break;

                    case "lat":
                        if (tmpWaypoint != null) {
                            tmpWaypoint.latitude = Long.parseLong(lastData);
                        } else if (tmpDestination != null) {
                            tmpDestination.latitude = Long.parseLong(lastData);
                        }
                        break;
                }
            }
        }

        // Returning inside try still runs finally, so the stream is closed on both normal return
        // and exceptions.
        return routingData;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
}
