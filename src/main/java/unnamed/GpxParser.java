/*
 * Loads a GPX document into a GpxFile, then strips out points, routes and tracks that lack enough
 * valid data. readGpx opens the URI as a stream, hands an XmlPullParser to parseGpx, runs
 * removeInvalidPoints on the result and returns the file only when it still has content. parseGpx
 * walks the parser events once. It keeps a stack of open tag names, which isCurrentTag and
 * isParentTag inspect to decide where text belongs. It also keeps one open object for each element
 * kind: waypoint, route, route point, track, segment and track point. Each object is created on
 * its start tag, filled from text events and attached to its parent on its end tag.
 */
package unnamed;

import com.altevo.navigator.utils.FileIntentParser;
import android.net.Uri;

import com.altevo.navigator.map.MapActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class GpxParser {
    /**
     * True when the innermost open tag, the top of the stack, equals name exactly; an empty stack
     * gives false.
     */
    public static boolean isCurrentTag(Stack stack, String name) {
        return !stack.isEmpty() && ((String) stack.lastElement()).equals(name);
    }

    /**
     * Looks one below the top, so it needs at least two open tags; with stack [gpx, trk, name],
     * the parent of name is trk.
     */
    public static boolean isParentTag(Stack stack, String name) {
        return stack.size() > 1 && ((String) stack.elementAt(stack.size() - 2)).equals(name);
    }

    /**
     * Returns null for a null URI, for any exception while opening or parsing, and for a file with
     * no content left after invalid points are removed; the stream is closed in every case.
     */
    public static GpxFile readGpx(Uri nav_uri, boolean isFileUri) {
        InputStream inputStream = null;
        if (nav_uri != null) {
            try {
                XmlPullParser newPullParser = XmlPullParserFactory.newInstance().newPullParser();
                // File URIs are opened straight from their path; other URIs go through the content
                // resolver of the static MapActivity instance, which must be set by then.
                if (isFileUri) {
                    String path = nav_uri.getPath();
                    inputStream = new FileInputStream(path);
                } else {
                    inputStream = MapActivity.instance.getContentResolver().openInputStream(nav_uri);
                }
                // Namespace processing is off, so tag names are compared exactly as written in the
                // file.
                newPullParser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
                // A null encoding lets the parser detect the document encoding itself.
                newPullParser.setInput(inputStream, null);

                // The display name of the URI is the starting file name, which a metadata name may
                // later replace.
                GpxFile parsedGpxFile = parseGpx(newPullParser, FileIntentParser.getDisplayName(MapActivity.instance, nav_uri));
                // Filtering runs before the content check, so a file whose every point is invalid
                // yields null.
                removeInvalidPoints(parsedGpxFile);
                if (parsedGpxFile.hasContent()) {
                    return parsedGpxFile;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    public static GpxFile parseGpx(XmlPullParser parser, String filename) throws IOException, XmlPullParserException {
        Waypoint waypoint = null;
        GpxRoute GpxRoute = null;
        Waypoint waypoint2 = null;
        GpxTrack track = null;
        ArrayList segment = null;
        Waypoint point = null;
        // Holds the names of the open tags, innermost last; it is pushed on every start tag and
        // popped on every end tag, so it mirrors the current element path.
        Stack stack = new Stack();
        GpxFile gpxFile = new GpxFile(filename);
        // Event codes follow XmlPullParser: 1 ends the document, 2 starts a tag, 3 ends a tag and
        // 4 is text; other events fall through unhandled.
        for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
            String name = parser.getName();
            if (eventType != 2) {
                if (eventType != 3) {
                    if (eventType == 4) {
                        // A metadata name replaces the file name only when that name does not
                        // already end in .gpx in any letter case; continue still advances the
                        // parser through the loop update.
                        if (isCurrentTag(stack, "name") && isParentTag(stack, "metadata")) {
                            String text = parser.getText();
                            if (gpxFile.name.toLowerCase().endsWith(".gpx")) {
                                continue;
                            } else {
                                gpxFile.name = text;
                            }
                        } else if (isCurrentTag(stack, "name") && isParentTag(stack, "wpt") && waypoint != null) {
                            waypoint.name = parser.getText();
                        } else if (GpxRoute != null) {
                            if (isCurrentTag(stack, "name") && isParentTag(stack, "rte")) {
                                GpxRoute.name = parser.getText();
                            } else if (isCurrentTag(stack, "desc") && isParentTag(stack, "rte")) {
                                GpxRoute.description = parser.getText();
                            }
                            if (point != null) {
                                if (isCurrentTag(stack, "name") && isParentTag(stack, "rtept")) {
                                    point.name = parser.getText();
                                }
                            }
                        } else if (track != null) {
                            if (isCurrentTag(stack, "name") && isParentTag(stack, "trk")) {
                                track.name = parser.getText();
                            } else if (isCurrentTag(stack, "desc") && isParentTag(stack, "trk")) {
                                track.description = parser.getText();
                            }
                            if (waypoint2 != null) {
                                String attr = null;
                                if (isCurrentTag(stack, "name") && isParentTag(stack, "trkpt")) {
                                    waypoint2.name = parser.getText();
                                } else if (isCurrentTag(stack, "ele") && isParentTag(stack, "trkpt")) {
                                    attr = parser.getText();
                                    // An elevation that is not a number is stored as 0.0 rather
                                    // than ending the parse.
                                    try {
                                        waypoint2.elevation = Double.parseDouble(attr);
                                    } catch (NumberFormatException e) {
                                        waypoint2.elevation = 0.0d;
                                    }
                                } else if (isCurrentTag(stack, "time") && isParentTag(stack, "trkpt")) {
                                    // The time is parsed first with GpxWriter.secondsFormat; if
                                    // that throws or yields exactly 0, it is retried with
                                    // GpxWriter.millisFormat, and a second failure leaves 0.
                                    long j = 0;
                                    try {
                                        long millis = GpxWriter.secondsFormat.parse(parser.getText()).getTime();
                                        j = millis;
                                        waypoint2.time = millis;
                                    } catch (ParseException e) {
                                        waypoint2.time = 0L;
                                    }
                                    if (j == 0) {
                                        try {
                                            waypoint2.time = GpxWriter.millisFormat.parse(parser.getText()).getTime();
                                        } catch (Exception e) {
                                            waypoint2.time = 0L;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // On each end tag the open object is added to its parent collection and
                    // cleared, so later text cannot reach it.
                    if (name.equalsIgnoreCase("wpt")) {
                        gpxFile.waypoints.add(waypoint);
                        waypoint = null;
                    } else if (name.equalsIgnoreCase("rte")) {
                        gpxFile.routes.add(GpxRoute);
                        GpxRoute = null;
                    } else if (name.equalsIgnoreCase("rtept")) {
                        GpxRoute.points.add(point);
                        point = null;
                    } else if (!name.equalsIgnoreCase("trk")) {
                        if (name.equalsIgnoreCase("trkseg")) {
                            // Segments are plain lists of track points; the closed segment joins
                            // the open track.
                            track.segments.add(segment);
                            segment = null;
                        } else if (name.equalsIgnoreCase("trkpt")) {
                            segment.add(waypoint2);
                            waypoint2 = null;
                        }
                    } else {
                        gpxFile.tracks.add(track);
                        track = null;
                    }
                    stack.pop();
                }
            } else {
                stack.push(name);
                if (name.equalsIgnoreCase("gpx")) {
                    // The creator attribute is stored as given, null when absent.
                    gpxFile.creator = parser.getAttributeValue(null, "creator");
                } else if (name.equalsIgnoreCase("wpt")) {
                    waypoint = new Waypoint();
                    // A missing or non-numeric lat or lon makes parseDouble throw, which ends the
                    // whole parse; readGpx then returns null.
                    waypoint.latitude = Double.parseDouble(parser.getAttributeValue(null, "lat"));
                    waypoint.longitude = Double.parseDouble(parser.getAttributeValue(null, "lon"));
                } else if (name.equalsIgnoreCase("rte")) {
                    GpxRoute = new GpxRoute();
                } else if (name.equalsIgnoreCase("rtept")) {
                    point = new Waypoint();
                    point.latitude = Double.parseDouble(parser.getAttributeValue(null, "lat"));
                    point.longitude = Double.parseDouble(parser.getAttributeValue(null, "lon"));
                } else if (name.equalsIgnoreCase("trk")) {
                    track = new GpxTrack();
                } else if (name.equalsIgnoreCase("trkseg")) {
                    segment = new ArrayList<>();
                } else if (name.equalsIgnoreCase("trkpt")) {
                    waypoint2 = new Waypoint();
                    waypoint2.latitude = Double.parseDouble(parser.getAttributeValue(null, "lat"));
                    waypoint2.longitude = Double.parseDouble(parser.getAttributeValue(null, "lon"));
                }
            }
        }
        return gpxFile;
    }

    /**
     * Rewrites the file: invalid waypoints are removed, each route keeps only its valid points and
     * is dropped if fewer than two remain, and each track keeps only segments with at least two
     * valid points and is dropped if none remain.
     */
    public static void removeInvalidPoints(GpxFile file) {
        ArrayList waypoints = file.waypoints;
        ArrayList tempList = new ArrayList<>();
        for (int i = 0; i < waypoints.size(); i++) {
            Waypoint point = (Waypoint) waypoints.get(i);
            // validate decides each point; failing waypoints are gathered first and removed in one
            // call after the loop.
            if (!point.validate()) {
                tempList.add(point);
            }
        }
        waypoints.removeAll(tempList);
        ArrayList tempRouteList = new ArrayList<>();
        ArrayList routes = file.routes;
        int routeCount = routes.size();
        for (int i = 0; i < routeCount; i++) {
            GpxRoute gpxRoute = (GpxRoute) routes.get(i);
            ArrayList tempWpList = new ArrayList<>();
            ArrayList routePoints = gpxRoute.points;
            int pointCount = routePoints.size();
            for (int j = 0; j < pointCount; j++) {
                Waypoint point = (Waypoint) routePoints.get(j);
                if (point.validate()) {
                    tempWpList.add(point);
                }
            }
            // A route with points [valid, invalid, valid] keeps two points and survives, while
            // [valid, invalid] keeps one and is dropped.
            if (tempWpList.size() >= 2) {
                routePoints.clear();
                routePoints.addAll(tempWpList);
                tempRouteList.add(gpxRoute);
            }
        }
        file.routes.clear();
        file.routes.addAll(tempRouteList);
        // These scratch lists are reused for every track and segment, so kept results are stored
        // as clones; ArrayList.clone makes a shallow copy that shares the Waypoint objects.
        ArrayList newTracks = new ArrayList<>();
        ArrayList tempWpList = new ArrayList<>();
        ArrayList segments = new ArrayList<>();
        ArrayList tracks = file.tracks;
        int trackCount = tracks.size();
        for (int i = 0; i < trackCount; i++) {
            GpxTrack track = (GpxTrack) tracks.get(i);
            // Cleared per track so segments from an earlier track cannot carry over.
            segments.clear();
            ArrayList trackSegments = track.segments;
            int segmentCount = trackSegments.size();
            for (int j = 0; j < segmentCount; j++) {
                ArrayList trackPoints = (ArrayList) trackSegments.get(j);
                tempWpList.clear();
                int pointCount = trackPoints.size();
                for (int k = 0; k < pointCount; k++) {
                    Waypoint point = (Waypoint) trackPoints.get(k);
                    if (point.validate()) {
                        tempWpList.add(point);
                    }
                }
                if (tempWpList.size() >= 2) {
                    segments.add((ArrayList) tempWpList.clone());
                }
            }
            if (segments.size() > 0) {
                // The track gets a new segment list; tracks with no surviving segment are left
                // out.
                track.segments = (ArrayList) segments.clone();
                newTracks.add(track);
            }
        }
        // file.tracks is replaced with a new list, while file.routes was refilled in place.
        file.tracks = newTracks;
    }
}
