package com.altevo.navigator.mapmanager;

import java.util.ArrayList;

/**
 * A class to return list of regions available for download.
 */
public class DownloaderRegions {
    /**
     * The list of Regions on DCF.
     */
    public final ArrayList regions = new ArrayList<>();

    /**
     * The list of Versions on DCF.
     */
    public final ArrayList versions = new ArrayList<>();
}
