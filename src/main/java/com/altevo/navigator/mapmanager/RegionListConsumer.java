/*
 * Loads a received region list into the importer, refreshes its region adapter, logs a warning
 * when the list is empty, then switches the importer to the country list and redraws it. A null
 * argument leaves everything unchanged.
 */
package com.altevo.navigator.mapmanager;

import com.altevo.navigator.mapmanager.region.RegionAction;

import java.util.List;
import java.util.function.Consumer;

public record RegionListConsumer(NavigatorUsbDataImport importer) implements Consumer {

    @Override
    public void accept(Object t) {
        DownloaderRegions downloaderRegions = (DownloaderRegions)t;

        List<RegionAction> regions = importer.regions;
        if (downloaderRegions != null) {
            // The list is refilled in place, so importer.regions keeps pointing to the same list
            // object that is handed to loadRegions.
            regions.clear();
            regions.addAll(downloaderRegions.regions);
            importer.regionAdapter.loadRegions(importer, regions);

            if (regions.isEmpty()) {
                NavigatorUsbDataImport.LOG.warning("Downloaded DCF file does not contain any map");
            }

            importer.uiState = NavigatorUsbDataImport.UiState.COUNTRY_LIST_DISPLAYED;
            importer.updateUi();
        }
    }
}
