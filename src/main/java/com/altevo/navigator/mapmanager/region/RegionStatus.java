package com.altevo.navigator.mapmanager.region;

/**
 * Region description with its installation status.
 */
public class RegionStatus extends RegionDcf {

    /**
     * Negative until the installed file length has been measured.
     */
    public long cachedFileSize = -1;    // cached file length

    public int installedState = -1;
    /**
     * An installed region is out of date when this is lower than version.
     */
    public int status = -1; // installed version, negative if not installed

    /**
     * Purchase status of a region.
     */
    public enum PurchaseStatus {
        UNKNOWN, NOT_PURCHASED, PURCHASED_STANDARD, PURCHASED_TRUCK
    }
}
