package com.altevo.navigator.mapmanager;

import com.altevo.navigator.mapmanager.region.RegionAction;

import java.util.ArrayList;

/**
 * A class to return list of regions available for download.
 */
public class DownloaderRegions {
    /**
     * The list of Regions on DCF.
     */
    public final ArrayList<RegionAction> regions = new ArrayList<>();

    /**
     * The list of Versions on DCF.
     */
    public final ArrayList<String> versions = new ArrayList<>();
}
