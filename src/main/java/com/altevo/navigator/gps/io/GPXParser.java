/*
 * Reads a GPX document with an XML pull parser into a GPXParsedData, then drops points, routes and
 * tracks that cannot be drawn. loadGpx opens the stream from a file path or through the content
 * resolver, runs parse, then removeEmptyElements, and returns the data only if hasContent still
 * finds something. parse walks the events once, keeping a stack of open tag names so that text can
 * be matched to its element and parent, plus one in-progress object per element kind that is
 * attached to its container when its end tag arrives. Any exception along the way is printed and
 * yields null.
 */
package com.altevo.navigator.gps.io;

import android.net.Uri;

import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.utils.FileIntentParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class GPXParser {
    /**
     * Checks the innermost open element; with the stack [gpx, trk, trkseg, trkpt, ele] the current
     * tag is ele.
     */
    public static boolean isCurrentTag(Stack<String> stack, String tagname) {
        return !stack.empty() && stack.lastElement().equals(tagname);
    }

    /**
     * Checks the element one level above the current one; for the same stack the parent is trkpt.
     * At least two entries are needed, so text directly under the root never matches.
     */
    public static boolean isParentTag(Stack<String> stack, String tagname) {
        return stack.size() > 1 && stack.elementAt(stack.size() - 2).equals(tagname);
    }

    public static GPXParsedData loadGpx(boolean fromFileSystem, Uri streamUri) {
        if (streamUri != null) {
            InputStream stream = null;
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                // With fromFileSystem the Uri path is opened as a local file; otherwise the Uri is
                // resolved through the map activity's content resolver.
                stream = fromFileSystem ?
                        new FileInputStream(streamUri.getPath()) :
                        MapActivity.instance.getContentResolver().openInputStream(streamUri);
                // With namespace processing off, getName returns tag names as written, including
                // any prefix.
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                // A null encoding lets the parser detect the encoding from the document itself.
                parser.setInput(stream, null);
                GPXParsedData parsedData = parse(parser, FileIntentParser.getDisplayName(MapActivity.instance, streamUri));
                removeEmptyElements(parsedData);
                // A file whose elements were all removed is treated like a failed parse and yields
                // null.
                if (parsedData.hasContent()) {
                    return parsedData;
                }
            } catch (Exception ex) {
                // Malformed XML, an unreadable stream or a missing or non-numeric lat/lon
                // attribute all land here, so the whole file is rejected rather than partially
                // loaded.
                ex.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return null;
    }

    public static GPXParsedData parse(XmlPullParser parser, String filename) throws IOException, XmlPullParserException {
        Stack<String> tagStack = new Stack<>();
        GPXParsedData gpxData = new GPXParsedData(filename);
        // At most one object of each kind is in progress at a time; each is created on its start
        // tag and attached to its container on its end tag.
        GPXWaypointData wpt = null;
        GPXRouteData route = null;
        GPXWaypointData rtept = null;
        GPXTrackData track = null;
        ArrayList<GPXWaypointData> trkseg = null;
        GPXWaypointData trkpt = null;

        int action = parser.getEventType();
        while (action != XmlPullParser.END_DOCUMENT) {
            String tagName = parser.getName();
            switch (action) {
                case XmlPullParser.START_TAG:
                    // Every start tag is pushed, known or not, so the stack depth follows the
                    // element nesting and the pop at each end tag stays balanced.
                    tagStack.push(tagName);
                    if (tagName.equalsIgnoreCase("gpx")) {
                        // getAttributeValue returns null when the root has no creator attribute,
                        // replacing the empty default.
                        gpxData.creator = parser.getAttributeValue(null, "creator");
                    } else if (tagName.equalsIgnoreCase("wpt")) {
                        wpt = new GPXWaypointData();
                        // parseDouble throws when lat or lon is missing or not a number, which
                        // aborts the whole parse.
                        wpt.latitude = Double.parseDouble(parser.getAttributeValue(null, "lat"));
                        wpt.longitude = Double.parseDouble(parser.getAttributeValue(null, "lon"));
                    } else if (tagName.equalsIgnoreCase("rte")) {
                        route = new GPXRouteData();
                    } else if (tagName.equalsIgnoreCase("rtept")) {
                        rtept = new GPXWaypointData();
                        rtept.latitude = Double.parseDouble(parser.getAttributeValue(null, "lat"));
                        rtept.longitude = Double.parseDouble(parser.getAttributeValue(null, "lon"));
                    } else if (tagName.equalsIgnoreCase("trk")) {
                        track = new GPXTrackData();
                    } else if (tagName.equalsIgnoreCase("trkseg")) {
                        trkseg = new ArrayList<>();
                    } else if (tagName.equalsIgnoreCase("trkpt")) {
                        trkpt = new GPXWaypointData();
                        trkpt.latitude = Double.parseDouble(parser.getAttributeValue(null, "lat"));
                        trkpt.longitude = Double.parseDouble(parser.getAttributeValue(null, "lon"));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (tagName.equalsIgnoreCase("wpt")) {
                        // Waypoints go straight into the result, whereas route points and track
                        // points are added to the route or segment that is currently open.
                        gpxData.waypoints.add(wpt);
                        wpt = null;
                    } else if (tagName.equalsIgnoreCase("rte")) {
                        gpxData.routes.add(route);
                        route = null;
                    } else if (tagName.equalsIgnoreCase("rtept")) {
                        route.points.add(rtept);
                        rtept = null;
                    } else if (tagName.equalsIgnoreCase("trk")) {
                        gpxData.tracks.add(track);
                        track = null;
                    } else if (tagName.equalsIgnoreCase("trkseg")) {
                        // A finished segment is attached even if it holds no points;
                        // removeEmptyElements prunes short segments afterwards.
                        track.segments.add(trkseg);
                        trkseg = null;
                    } else if (tagName.equalsIgnoreCase("trkpt")) {
                        trkseg.add(trkpt);
                        trkpt = null;
                    }
                    tagStack.pop();
                    break;
                case XmlPullParser.TEXT:
                    // A metadata name replaces the display name only when that name does not end
                    // in .gpx, ignoring case: a display name of Walk.GPX is kept, while upload.xml
                    // is replaced by the metadata name.
                    if (isCurrentTag(tagStack, "name") && isParentTag(tagStack, "metadata")) {
                        String name = parser.getText();
                        if (!gpxData.name.toLowerCase().endsWith(".gpx")) {
                            gpxData.name = name;
                        }
                    } else if (isCurrentTag(tagStack, "name") && isParentTag(tagStack, "wpt") && wpt != null) {
                        wpt.name = parser.getText();
                    } else if (route != null) {
                        if (isCurrentTag(tagStack, "name") && isParentTag(tagStack, "rte")) {
                            route.name = parser.getText();
                        } else if (isCurrentTag(tagStack, "desc") && isParentTag(tagStack, "rte")) {
                            route.description = parser.getText();
                        }
                        if (rtept != null && isCurrentTag(tagStack, "name") && isParentTag(tagStack, "rtept")) {
                            rtept.name = parser.getText();
                        }
                    } else if (track != null) {
                        if (isCurrentTag(tagStack, "name") && isParentTag(tagStack, "trk")) {
                            track.name = parser.getText();
                        } else if (isCurrentTag(tagStack, "desc") && isParentTag(tagStack, "trk")) {
                            track.description = parser.getText();
                        }
                        if (trkpt != null) {
                            if (isCurrentTag(tagStack, "name") && isParentTag(tagStack, "trkpt")) {
                                trkpt.name = parser.getText();
                            } else if (isCurrentTag(tagStack, "ele") && isParentTag(tagStack, "trkpt")) {
                                String text = parser.getText();
                                try {
                                    trkpt.elevation = Double.parseDouble(text);
                                } catch (NumberFormatException ex) {
                                    trkpt.elevation = 0;
                                }
                            } else if (isCurrentTag(tagStack, "time") && isParentTag(tagStack, "trkpt")) {
                                // The first date format is tried, and if it fails or yields epoch
                                // 0 the alternative format is tried; if both fail the time stays
                                // 0.
                                long trkTime = 0;
                                try {
                                    trkTime = GPXWriter.dateFormat.parse(parser.getText()).getTime();
                                    trkpt.time = trkTime;
                                } catch (ParseException e) {
                                    trkpt.time = 0;
                                }
                                // try different parsing if first one resulted in 0
                                if (trkTime == 0) {
                                    try {
                                        trkpt.time = GPXWriter.alternativeDateFormat.parse(parser.getText()).getTime();
                                    } catch (Exception ex) {
                                        trkpt.time = 0;
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            action = parser.next();
        }
        return gpxData;
    }

    /**
     * Uses validate rather than the valid flag, so points still holding the -1.0 coordinate
     * placeholder are removed and, as a side effect, kept points without a name are named noname.
     */
    public static void removeEmptyElements(GPXParsedData gpxData) {
        // First go through waypoints
        ArrayList<GPXWaypointData> invalidWpts = new ArrayList<>();
        for (int i = 0; i < gpxData.waypoints.size(); i++) {
            GPXWaypointData wpt = gpxData.waypoints.get(i);
            if (!wpt.validate()) {
                invalidWpts.add(wpt);
            }
        }
        gpxData.waypoints.removeAll(invalidWpts);

        // Then go through routes
        ArrayList<GPXRouteData> cleanRoutes = new ArrayList<>();
        for (GPXRouteData route : gpxData.routes) {
            ArrayList<GPXWaypointData> cleanRtes = new ArrayList<>();
            for (GPXWaypointData point : route.points) {
                if (point.validate()) {
                    cleanRtes.add(point);
                }
            }
            // A route needs at least two valid points to stay: points [ok, bad, ok] keep two and
            // the route survives, while [ok, bad] drops it.
            if (cleanRtes.size() >= 2) {
                route.points.clear();
                route.points.addAll(cleanRtes);
                cleanRoutes.add(route);
            }
        }
        gpxData.routes.clear();
        gpxData.routes.addAll(cleanRoutes);

        // Third go through tracks
        ArrayList<GPXTrackData> cleanTracks = new ArrayList<>();
        // cleanSeg and cleanSegments are reused across iterations, so each is cloned before being
        // stored; without the clones every kept segment would share one list that the next clear
        // empties.
        ArrayList<GPXWaypointData> cleanSeg = new ArrayList<>();
        ArrayList<ArrayList<GPXWaypointData>> cleanSegments = new ArrayList<>();
        for (GPXTrackData track : gpxData.tracks) {
            cleanSegments.clear();
            for (ArrayList<GPXWaypointData> trkSeg : track.segments) {
                cleanSeg.clear();
                for (GPXWaypointData point : trkSeg) {
                    if (point.validate()) {
                        cleanSeg.add(point);
                    }
                }
                // Segments with fewer than two valid points are dropped, and a track left with no
                // segment is dropped entirely.
                if (cleanSeg.size() >= 2) {
                    cleanSegments.add((ArrayList<GPXWaypointData>) cleanSeg.clone());
                }
            }
            if (cleanSegments.size() > 0) {
                track.segments = (ArrayList<ArrayList<GPXWaypointData>>) cleanSegments.clone();
                cleanTracks.add(track);
            }
        }
        gpxData.tracks = cleanTracks;
    }
}
