package com.altevo.navigator.vehiclesmanager;

/**
 * The routing values of one road class in a vehicle profile, as the engine hands them out
 * (VehiclesProfile.jniRoadClassParameters) and takes them back (jniSetRoadClassParameters).
 * Speeds are in the engine's speed unit; a negative preference means the class is not used.
 */
public class RoadClassParameters {
    public int extraUrbanSpeed;
    public int urbanSpeed;
    public boolean speedRestrictions;
    public int preference;

    public RoadClassParameters(int extraUrbanSpeed, int urbanSpeed, boolean speedRestrictions, int preference) {
        this.extraUrbanSpeed = extraUrbanSpeed;
        this.urbanSpeed = urbanSpeed;
        this.speedRestrictions = speedRestrictions;
        this.preference = preference;
    }
}
