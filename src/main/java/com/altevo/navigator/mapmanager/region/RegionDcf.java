package com.altevo.navigator.mapmanager.region;

/**
 * Description of a map region.
 */
public class RegionDcf {

    public String code = "";
    public String name = "";
    public String parentId = "";
    public String path = "";
    public String webUrl = "";
    public String checksum = "";
    public RegionType type = RegionType.REGION_INVALID;
    public String category = "";
    /**
     * -1 means the size is not known.
     */
    public long size = -1;
    public int order = -1;
    /**
     * Compared with RegionStatus.status to decide whether an installed region needs an update.
     */
    public int version = -1;                        // version of the available data
    public String label = "";
    public String fileName = "";                    // file name of the region data in the data directory
    public String note = "";
    public boolean hidden = false;
    public boolean selected = false;

    /**
     * Type of a region.
     */
    public enum RegionType {
        /**
         * REGION_SOUND and REGION_REQUIRED are counted separately from map data when the USB
         * import selection is checked.
         */
        REGION_INVALID, REGION_REGULAR, REGION_GROUP, REGION_REQUIRED, REGION_BORDER, REGION_SOUND
    }

    /**
     * Set a region belongs to.
     */
    public enum RegionSet {
        REGION_UNKNOWN, REGION_FREE, REGION_COMMERCIAL, REGION_COMMON
    }
}
