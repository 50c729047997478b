package com.altevo.navigator.linkeditor;

/**
 * Parameters of one road link as the routing engine returns them
 * (RtgNav.jniGetLinkParamsRtgIds) and takes them back (RtgNav.jniSetLinkParams).
 */
public class LinkParams {
    /** The link these parameters belong to; negative ids when no real link was found. */
    public int mapId = -1;
    public int linkId = -1;
    public int direction;
    /** Functional road class. */
    public int frc;
    /** The link is closed for routing. */
    public boolean block;
    public int speedLimit;
    public int averageSpeed;
    public double truckWeight;
    public double axleLoad;
    public double truckHeight;
    public double truckWidth;
    public double truckLength;
    public boolean allowHazmat;
    public boolean allowNoTrucks;
}
