/*
 * Serializable tree of routing data filled by RoutingParser: a list of named sets, each with an
 * optional departure, ordered waypoints and an optional destination, plus an optional default set
 * kept apart from the list.
 */
package com.altevo.navigator.gps.io;

import java.io.Serializable;
import java.util.ArrayList;

public class RoutingParsedData implements Serializable {

    public static class Waypoint implements Serializable {
        public String name;
        public long lat, lon;
        /**
         * Raw value of the waypoint's passed attribute, or null when the attribute is absent.
         */
        public String passed;

        @Override
        public final String toString() {
            return "Waypoint{" +
                    "name='" + name + '\'' +
                    ", lat=" + lat +
                    ", lon=" + lon +
                    ", passed=" + passed +
                    '}';
        }
    }

    public static class Destination implements Serializable {
        public String name;
        public long lat, lon;

        @Override
        public final String toString() {
            return "Destination{" +
                    "name='" + name + '\'' +
                    ", lat=" + lat +
                    ", lon=" + lon +
                    '}';
        }
    }

    public static class Set implements Serializable {
        public String name;
        public Waypoint departure;
        /**
         * Holds Waypoint objects in document order; the departure is not among them.
         */
        public final ArrayList waypoints = new ArrayList();
        public Destination destination;
        /**
         * New sets start selected; toString leaves this flag out.
         */
        public boolean selected = true;

        @Override
        public final String toString() {
            return "Set{" +
                    "name='" + name + '\'' +
                    ", departure=" + departure +
                    ", waypoints=" + waypoints +
                    ", destination=" + destination +
                    '}';
        }
    }


    public final ArrayList sets = new ArrayList();
    /**
     * Filled from a default_set element.
     */
    public Set defaultSet;

    @Override
    public final String toString() {
        return "RoutingData{" +
                "sets=" + sets +
                ", defaultSet=" + defaultSet +
                '}';
    }
}
