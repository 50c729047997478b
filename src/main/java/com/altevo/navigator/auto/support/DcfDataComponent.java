package com.altevo.navigator.auto.support;

import android.content.Context;

import androidx.car.app.CarContext;
import androidx.car.app.model.ItemList;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.auto.DataDownloadScreen;
import com.altevo.navigator.mapmanager.DcfReader;
import com.altevo.navigator.mapmanager.DownloaderDcf;
import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.navigator.mapmanager.region.RegionDcf;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.RegionDownloadTask;

/**
 * Receives DCF download results and turns them into the region tree shown on the data download
 * screen.
 */
public class DcfDataComponent implements DownloaderDcf.DcfListener {
    public interface OnDcfResultListener {
        void onLog(String msg);

        void onDcfResult(String code, String countryName, String regionName, String url, String filename, boolean isShowAlways);

        void onError(Throwable e);
    }

    public NavigatorApplication app;
    public DownloaderDcf downloader;
    public CarContext carContext;
    public DataDownloadScreen dataScreen;
    public boolean started;

    /** Joins the component to the screen and starts reading the data catalogue (DCF) of the server. */
    public final void initAndStartDcf(CarContext carContext, NavigatorApplication app, DataDownloadScreen screen) {
        this.carContext = carContext;
        this.app = app;
        this.dataScreen = screen;
        this.downloader = new DownloaderDcf(this);
        onError(null);
    }

    @Override
    public final void onResults(ArrayList regions, ArrayList installedRegions) {
        if (regions == null || regions.isEmpty()) {
            dataScreen.finishLoading();
        } else {
            DataDownloadScreen screen = this.dataScreen;
            ItemList.Builder builder = new ItemList.Builder();
            screen.regionActions = regions;
            Context context = screen.getCarContext();
            Iterator iterator = regions.iterator();
            MapDataMap map = new MapDataMap();
            // Group the regions by their top group (the path the reader gives, e.g. the required
            // data's or the voices' group), then by the first part of their name
            while (iterator.hasNext()) {
                RegionDcf region = (RegionAction) iterator.next();
                String category = region.path;
                String parentName = region.name;
                if (region.name.contains("/")) {
                    parentName = parentName.split("/")[0];
                }
                if (map.containsKey(category)) {
                    MapDataMap categoryMap = map.get(category);
                    if (categoryMap.containsKey(parentName)) {
                        categoryMap.get(parentName).put(region.name, null);
                        continue;
                    }
                    MapDataMap children = new MapDataMap();
                    children.put(region.name, null);
                    categoryMap.put(parentName, children);
                    continue;
                }
                MapDataMap categoryMap = new MapDataMap();
                MapDataMap children = new MapDataMap();
                children.put(region.name, null);
                categoryMap.put(parentName, children);
                map.put(category, categoryMap);
            }
            // the required data's group, where the list has one
            MapDataMap required = map.get(context.getString(2132019286));
            if (required != null) required.type = MapDataMap.TYPE.REQUIRED;
            screen.rootMap = map;
            // The root has no parent; buildList walks down from here.
            map.parent = null;
            screen.buildList(map, builder);
            // The list just built is kept as the one shown while the search text is empty; it
            // becomes visible only after loading is cleared and the screen updated.
            screen.defaultItemList = screen.searchItemList;
            screen.loading = false;
            screen.refreshList();
        }
    }

    @Override
    public final void onError(String dcfContent) {
        // Non-empty content returned with an error is still parsed on a named background thread to
        // keep the car UI thread free.
        if (dcfContent != null && !dcfContent.isEmpty()) {
            // Read the DCF content on a background thread
            String rootPath = app.getInstallation().rootDir.getAbsolutePath();
            String dataPath = app.getInstallation().getDataDir().getAbsolutePath();
            new Thread(new RegionDownloadTask(downloader, carContext, rootPath, dcfContent, true, false, false, dataPath),
                    "MF DownloaderDcf::readDcfContent").start();

        } else if (!started) {
            started = true;

            downloader.startDcfRead(carContext,
                    MapManagerActivity.getDeviceId(app, false),
                    NavigatorApplication.getVersionName(app),
                    app.isOsm() ? "osm" : "ta",
                    DcfReader.DataVersionType.Purchased,
                    false
            );

        } else {
            dataScreen.finishLoading();
        }
    }
}
