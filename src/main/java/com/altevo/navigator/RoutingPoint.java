package com.altevo.navigator;

/**
 * One point of the active route as the engine reports it through RtgNav.addRoutingPoint():
 * type 0 departure, 1 destination, 2 waypoint; x and y in milliseconds of arc.
 */
public class RoutingPoint {
    public final int id;
    public final int type;
    public String name;
    /** A waypoint the route skips (unchecked in the route points list). */
    public boolean bypassed;
    public final int x;
    public final int y;

    public RoutingPoint(int id, int type, String name, boolean bypassed, int x, int y) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.bypassed = bypassed;
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "RoutingPoint(" + id + "," + type + "," + name + "," + x + "," + y + ")";
    }
}
