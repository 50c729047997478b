/*
 * Holds the result of reading a routing file: a list of route sets plus an optional default set.
 * Each set carries an optional departure, an ordered list of waypoints and an optional
 * destination. Every class is Serializable, so the whole tree can be passed as one object.
 * RoutingFileParser fills the public fields directly, and RoutingSetAdapter reads them.
 */
package com.altevo.navigator.gps.io;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.StringUtils;

public class RoutingData implements Serializable {

    /**
     * Raw list whose elements are RoutingSet objects; the parser appends a set when it reads that
     * set's end tag.
     */
    public final ArrayList sets = new ArrayList();
    /**
     * Filled from a default_set element and reachable only through this field, not through sets.
     */
    public RoutingSet defaultSet;

    public static class RoutingSet implements Serializable {

        public String name;
        public Waypoint departure;
        public final ArrayList waypoints = new ArrayList();
        public Destination2 destination;
        public boolean active = true;

        @Override
        public final String toString() {
            return "Set{name='" + name + "', departure=" + departure + ", waypoints=" + waypoints + ", destination=" + destination + "}";
        }
    }

    public static class Waypoint implements Serializable {

        public String name;
        /**
         * Whole numbers parsed with Long.parseLong from the element text.
         */
        public long latitude;
        public long longitude;
        /**
         * Raw attribute text, or null when the waypoint element has no passed attribute.
         */
        public String passed;

        @Override
        public final String toString() {
            return StringUtils.appendAndBuild(new StringBuilder("Waypoint{name='").append(name).append("', lat=").append(latitude).append(", lon=").append(longitude).append(", passed="), passed, "}");
        }
    }

    public static class Destination2 implements Serializable {

        public String name;
        public long latitude;
        public long longitude;

        @Override
        public final String toString() {
            return "Destination{name='" + name + "', lat=" + latitude + ", lon=" + longitude + "}";
        }
    }

    @Override
    public final String toString() {
        return "RoutingData{sets=" + sets + ", defaultSet=" + defaultSet + "}";
    }
}
