/*
 * Holds everything read from one GPX file: a display name, the creator attribute, and lists of
 * waypoints, routes and tracks that the parser fills and later prunes. removeInvalid filters by
 * each waypoint's valid flag and by route and track visibility plus size, and hasContent reports
 * whether anything still passes those flags.
 */
package com.altevo.navigator.gps.io;

import java.io.Serializable;
import java.util.ArrayList;

public class GPXParsedData implements Serializable {
    public String name;
    public String creator;
    public final ArrayList<GPXWaypointData> waypoints;
    public ArrayList<GPXRouteData> routes;
    public ArrayList<GPXTrackData> tracks;

    /**
     * The name starts as the given filename; the parser may later replace it with the metadata
     * name text.
     */
    public GPXParsedData(String filename) {
        this.creator = "";
        this.waypoints = new ArrayList<>();
        this.routes = new ArrayList<>();
        this.tracks = new ArrayList<>();
        this.name = filename;
    }

    // Removes invalid waypoints, routes and tracks.
    public final synchronized void removeInvalid() {
        // Remove invalid waypoints
        ArrayList<GPXWaypointData> removeWaypoints = new ArrayList<>();
        for (GPXWaypointData wpt : this.waypoints) {
            if (!wpt.valid) {
                removeWaypoints.add(wpt);
            }
        }
        this.waypoints.removeAll(removeWaypoints);

        // Remove invisible or short routes
        ArrayList<GPXRouteData> tempRoutes = new ArrayList<>();
        for (GPXRouteData route : this.routes) {
            if (route.visible && route.points.size() >= 2) {
                tempRoutes.add(route);
            }
        }
        // The old list is emptied before being swapped for the filtered one, so any code still
        // holding the old routes list sees it empty; tracks are handled the same way below.
        this.routes.clear();
        this.routes = tempRoutes;

        // Remove invisible or empty tracks
        ArrayList<GPXTrackData> tempTracks = new ArrayList<>();
        for (GPXTrackData track : this.tracks) {
            if (track.visible && track.segments.size() >= 1) {
                tempTracks.add(track);
            }
        }
        this.tracks.clear();
        this.tracks = tempTracks;
    }

    // True if any waypoints, routes or tracks can be displayed.
    public final boolean hasContent() {
        for (GPXWaypointData wpt : this.waypoints) {
            if (wpt.valid) return true;
        }
        // A visible route counts here even with no points, unlike in removeInvalid, which needs at
        // least two.
        for (GPXRouteData route : this.routes) {
            if (route.visible) return true;
        }
        for (GPXTrackData track : this.tracks) {
            if (track.visible) return true;
        }
        return false;
    }
}
