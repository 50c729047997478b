/*
 * Car app search screen for browsing and downloading offline map regions. The constructor starts
 * the DCF reader and marks the screen loading; finishLoading clears that flag and refreshes.
 * Regions form a MapDataMap tree, and buildList turns one level into rows: an "up" row for the
 * parent, browsable rows for subtrees, and leaf rows matched by name in regionActions that show
 * size and versions. Typing filters the tree with filterRegions, reusing the previous result when
 * the new text extends the old, and stores the built list in searchItemList. onGetTemplate shows
 * that list unless loading, a download or a search is running. Downloader callbacks log, show
 * toasts and refresh the list.
 */
package com.altevo.navigator.auto;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.CarToast;
import androidx.car.app.Screen;
import androidx.car.app.constraints.ConstraintManager;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Row;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.model.Template;
import androidx.core.graphics.drawable.IconCompat;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.auto.support.DcfDataComponent;
import com.altevo.navigator.auto.support.MapDataMap;
import com.altevo.navigator.auto.support.ScreenExecutable;
import com.altevo.navigator.mapmanager.DownloaderData;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.navigator.mapmanager.region.RegionDcf;
import com.altevo.navigator.utils.Format;
import com.altevo.navigator.utils.StringComparator;

import java.util.ArrayList;

import unnamed.DataDownloadClickListener;
import unnamed.ScreenClickListener;

public class DataDownloadScreen extends Screen implements DcfDataComponent.OnDcfResultListener, DownloaderData.DownloaderListener {

    /**
     * Root of the region tree; searches are ignored while it is null.
     */
    public MapDataMap rootMap;
    /**
     * searchItemList is what the template shows and is replaced by every buildList call.
     * defaultItemList is restored when the search text is blank.
     */
    public ItemList searchItemList, defaultItemList;
    /**
     * Last searched text. It is reused as the initial search text when the template is rebuilt,
     * and as the base for narrowing the next search.
     */
    public String searchText = null;
    /**
     * Set while a search is being filtered; it blocks further searches and makes the template show
     * the loading state.
     */
    public boolean searchInProgress = false;
    /**
     * True from construction until finishLoading; searches are ignored and the template shows
     * loading while it is set.
     */
    public boolean loading;
    public final ScreenExecutable callback;
    public MapDataMap searchResultMap;
    public final IconCompat defaultRegionIcon;
    public final IconCompat soundRegionIcon;
    public final IconCompat mapFolderIcon;
    public final IconCompat folderIcon;
    public final IconCompat doneIcon;
    public final IconCompat stripIcon;
    public final boolean isSubScreen;
    /**
     * Candidates for leaf rows, scanned by name in buildList; it must be set before a level with
     * leaves is built.
     */
    public ArrayList regionActions;
    public final IconCompat requiredRegionIcon;
    public ArrayList selectedRegions;

    public DataDownloadScreen(CarContext carContext, ScreenExecutable callback, boolean isSubScreen) {
        super(carContext);
        this.callback = callback;
        this.isSubScreen = isSubScreen;
        defaultRegionIcon = IconCompat.createWithResource(getCarContext(), R.drawable.ic_map_region_maps_24dp);
        soundRegionIcon = IconCompat.createWithResource(getCarContext(), R.drawable.ic_about_msg_sound_24dp);
        mapFolderIcon = IconCompat.createWithResource(getCarContext(), R.drawable.ic_maps_folder_24dp);
        folderIcon = IconCompat.createWithResource(getCarContext(), R.drawable.ic_folder_24dp);
        doneIcon = IconCompat.createWithResource(getCarContext(), R.drawable.ic_done_24dp);
        stripIcon = IconCompat.createWithResource(getCarContext(), R.drawable.ic_list_24dp);
        requiredRegionIcon = IconCompat.createWithResource(getCarContext(), R.drawable.ic_about_car_24dp);

        NavigatorApplication app = NavigatorApplication.app;

        // this will invoke the dcf file reader
        DcfDataComponent dataComponent = new DcfDataComponent();
        // The reader reports back through this screen's OnDcfResultListener methods.
        dataComponent.initAndStartDcf(getCarContext(), app, this);
        loading = true;
    }

    /**
     * Every space-separated word of the normalized filter must occur in the normalized name.
     * Matches from any depth are gathered flat into destMap.
     */
    public static void filterRegions(String filter, MapDataMap sourceMap, MapDataMap destMap) {
        // Splitting on a single space turns double spaces into empty words. contains("") is always
        // true, so those words never rule a name out.
        String[] filtersSplit = StringComparator.normalize(filter).split(" ");

        for(String regionName : sourceMap.keySet()) {
            String nameSpaced = StringComparator.normalize(regionName);

            boolean match = true;
            for(String f : filtersSplit) {
                // For example, if normalization yields "ba wu" and "baden wurttemberg", both words
                // occur in the name and it matches; a single missing word stops the check.
                match = nameSpaced.contains(f);
                if(!match) {
                    break;
                }
            }
            if(match) {
                // When the same name occurs at several depths, the first one found is kept. The
                // stored value is the node itself, subtree included.
                if (!destMap.containsKey(regionName)) {
                    destMap.put(regionName, sourceMap.get(regionName));
                }
            }

            // Recursion continues below matched nodes as well, so their matching descendants are
            // added to destMap too.
            if(sourceMap.get(regionName) != null) {
                filterRegions(filter, sourceMap.get(regionName), destMap);
            }
        }
    }

    @Override
    public void onLog(@NonNull String msg) {
        NavigatorSession.log.info(msg);
    }

    @Override
    public void onDcfResult(@NonNull String code, @NonNull String countryName, @NonNull String regionName, @NonNull String url, @NonNull String filename, boolean isShowAlways) {

    }

    @Override
    public void onError(Throwable e) {
        NavigatorSession.log.error(e.getMessage());
    }


    /**
     * Builds a row for a subtree node. Its click listener gets this screen, the node and a new
     * ItemList.Builder. Any type other than REQUIRED and NORMAL, including UP_IN_HIERARCHY, gets
     * the map folder icon and is browsable.
     */
    public Row createRow(@NonNull String s, @NonNull MapDataMap returnObject) {
        Row.Builder row = new Row.Builder();
        ItemList.Builder listBuilder = new ItemList.Builder();

        row.setTitle(s).setOnClickListener(new DataDownloadClickListener(this, returnObject, listBuilder));
        switch (returnObject.type) {
            case REQUIRED:
                // the required data is always downloaded: shown as done, not opened
                row.setBrowsable(false);
                row.setImage(new CarIcon.Builder(doneIcon).build(), 4);
                break;
            case NORMAL:
                row.setImage(new CarIcon.Builder(folderIcon).build(), 4);
                row.setBrowsable(true);
                break;
            default:
                row.setImage(new CarIcon.Builder(mapFolderIcon).build(), 4);
                row.setBrowsable(true);
        }

        return row.build();
    }

    public void buildList(MapDataMap widgetInput, ItemList.Builder listBuilder) {
        // add an "up" row leading to the parent level
        int rows = 0;

        // The parent node's own type is overwritten in place, so any later row made from that node
        // is treated as an up row.
        MapDataMap root = widgetInput.parent;
        if (root != null) {
            root.type = MapDataMap.TYPE.UP_IN_HIERARCHY;
            listBuilder.addItem(createRow("up", root));
            rows++;
        }

        for (String s : widgetInput.keySet()) {
            // The content limit is read on each pass. The up row counts toward it, but leaves
            // skipped further down do not, because continue bypasses rows++.
            if (rows >= getCarContext().getCarService(ConstraintManager.class).getContentLimit(ConstraintManager.CONTENT_LIMIT_TYPE_LIST)) {
                break;
            }

            // A child with exactly one entry is handled as a leaf and looked up by its own key s,
            // just like a null child.
            if (widgetInput.get(s) != null && widgetInput.get(s).size() != 1) {
                MapDataMap returnObject = widgetInput.get(s);
                // Linking the child back here lets its own level build an up row that returns to
                // this one.
                returnObject.parent = widgetInput;
                listBuilder.addItem(createRow(s, returnObject));
            } else { // this stands for leaf in the tree
                // find appropriate RegionAction
                RegionAction returnRegionAction = null;
                // Linear search by the name; leaves with no matching RegionAction are skipped
                // without a row.
                for(Object o : regionActions) {
                    // Elements are cast without a check, so every element of regionActions must be
                    // a RegionAction.
                    RegionAction ra = (RegionAction)o;
                    if(ra.name.equals(s)) {
                        returnRegionAction = ra;
                        break;
                    }
                }

                if(returnRegionAction == null) {
                    continue;
                }

                Row.Builder row = new Row.Builder().setTitle(returnRegionAction.name + " (" + Format.formatSize(false, returnRegionAction.size)  + ")");
                // status holds the installed version, where zero or less means not installed, and
                // version holds the server version, where -1 means not on the server. For example,
                // status 0, version 7 and size 120 give "not on device" and "server version:
                // 120-7".
                boolean isOnDevice = (returnRegionAction.status > 0);
                // An update is reported only when the installed version is above zero and lower than the server's.
                boolean isUpdateAvailable = ((returnRegionAction.status > 0) && (returnRegionAction.status < returnRegionAction.version)); // there is an update available
                boolean isRemoteOnServer = (returnRegionAction.version > -1);
                int deviceVersion  = isOnDevice ? returnRegionAction.status : -1;
                int downloadVersion = isUpdateAvailable ? returnRegionAction.status : -1;
                int serverVersion = isRemoteOnServer ? returnRegionAction.version : -1;
                // The size is narrowed to int for display.
                int serverSize = isRemoteOnServer ? (int) returnRegionAction.size : -1;

                String firstLine;
                String secondLine;

                if (!isOnDevice) {
                    firstLine = getCarContext().getString(R.string.not_on_device);
                    secondLine = getCarContext().getString(R.string.server_version) + ": " + serverSize + "-" + serverVersion;
                } else {
                    if (isUpdateAvailable) {
                        firstLine = getCarContext().getString(R.string.update_available) + ": " + deviceVersion + "-" + downloadVersion;
                        secondLine = getCarContext().getString(R.string.server_version) + ": " + serverSize + "-" + serverVersion;
                    } else {
                        firstLine = getCarContext().getString(R.string.downloaded_version) + ": " + serverSize + "-" + serverVersion;
                        secondLine = getCarContext().getString(R.string.server_version) + ": " + serverSize + "-" + serverVersion;
                    }
                }

                row.addText(firstLine + '\n' + secondLine);

                // Icon precedence is required region, then pending download action, then sound,
                // then default; the first two share the required icon.
                if(returnRegionAction.type == RegionDcf.RegionType.REGION_REQUIRED) {
                    row.setImage(new CarIcon.Builder(requiredRegionIcon).build(), 4);
                } else if(returnRegionAction.action == RegionAction.ActionType.ACTION_DOWNLOAD) {
                    row.setImage(new CarIcon.Builder(requiredRegionIcon).build(), 4);
                }else if(returnRegionAction.type == RegionDcf.RegionType.REGION_SOUND) {
                    row.setImage(new CarIcon.Builder(soundRegionIcon).build(), 4);
                } else {
                    row.setImage(new CarIcon.Builder(defaultRegionIcon).build(), 4);
                }

                // The leaf listener gets the action and the current level instead of a child node.
                row.setOnClickListener(new DataDownloadClickListener(this, returnRegionAction, widgetInput));


                listBuilder.addItem(row.build());
            }
            rows++;
        }
        // Assigning here means every search or browse step replaces what the template shows.
        searchItemList = listBuilder.build();

    }

    @Override
    public void onFinished(boolean downloadOK) {
        // The callback hears about a download only on success, but the list is refreshed either
        // way.
        if(downloadOK) {
            callback.execute("ACTION_DATA_DOWNLOADED");
        }
        refreshList();
    }

    public void onMessage() {
        CarToast.makeText(getCarContext(), getCarContext().getString(R.string.download_manager_internet_required), CarToast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessage(String msg) {
        NavigatorSession.log.info(msg);
    }

    @Override
    public void onStorageError() {
        CarToast.makeText(getCarContext(), getCarContext().getString(R.string.string_7f1408d3), CarToast.LENGTH_LONG).show();
    }

    @Override
    public void onProgress(String current, String totalSize, String totalDone, String curSize, String curDone, boolean reset) {
        // DownloaderData posts the progress notification; the list keeps its loading state
    }

    @Override
    public Context getContext() {
        return getCarContext();
    }

    public void refreshList() {
        // Posts invalidate to the main looper, so the list can be refreshed from the search
        // callback or from downloader threads.
        Handler handler = new Handler(getCarContext().getMainLooper());
        handler.post( () -> invalidate() );
    }

    public void finishLoading() {
        // Clearing loading is the only way out of the initial loading state that the constructor
        // sets.
        this.loading = false;
        refreshList();
    }

    @NonNull
    @Override
    public Template onGetTemplate() {
        SearchTemplate.Builder template = new SearchTemplate.Builder(new SearchTemplate.SearchCallback() {
            @Override
            public void onSearchTextChanged(@NonNull String s) {
                        // Locks on the screen so two text changes cannot interleave their updates.
                        // Text typed while loading, while a search runs or while rootMap is null
                        // is dropped rather than queued.
                        synchronized(DataDownloadScreen.this) {
                            ItemList.Builder listBuilder = new ItemList.Builder();
                            if (!s.trim().isEmpty()) {
                                if (!loading && !searchInProgress && rootMap != null) {
                                    searchInProgress = true;
                                    // Refreshed before filtering so the loading state can be shown
                                    // while the tree is searched.
                                    refreshList();
                                    MapDataMap text = new MapDataMap();

                                    // opt for filtering with previously searched results if possible
                                    MapDataMap f = rootMap;
                                    if (searchText != null && searchResultMap != null) {
                                        // The previous result is narrowed only when the new text
                                        // is longer and contains the old text. For example, "ber"
                                        // then "berl" filters the earlier matches, while "be"
                                        // after "ber" searches from rootMap again.
                                        if (s.length() > searchText.length() && s.contains(searchText)) {
                                            f = searchResultMap;
                                        }
                                    }

                                    filterRegions(s, f, text);

                                    buildList(text, listBuilder);
                                    searchText = s;
                                    searchResultMap = text;
                                    searchInProgress = false;
                                    refreshList();
                                }
                            } else {
                                // Blank text shows defaultItemList and keeps searchText, so the
                                // next search may still narrow the old result.
                                searchItemList = defaultItemList;
                                refreshList();
                            }
                        }
            }
        })
                .setHeaderAction(isSubScreen ? Action.BACK : Action.APP_ICON)
                .setShowKeyboardByDefault(false)
                .setSearchHint(getCarContext().getString(R.string.region_search));

        // Keeps the typed text when the template is rebuilt after invalidate.
        if(searchText != null) {
            template.setInitialSearchText(searchText);
        }

        // A running download shows the loading state only while it runs; loading itself is cleared by finishLoading.
        boolean busy = loading || DownloaderData.downloading; // possibly downloading another data at the moment

        // While busy, the template carries neither an item list nor the action strip, and the hint
        // changes to a fixed English text.
        if (busy || searchInProgress) {
            template.setLoading(true);
            template.setSearchHint("Downloading in progress");
        } else {
            // A null list is replaced by an empty one. The strip's single action gives
            // ScreenClickListener the value 0.
            template.setLoading(false)
                    .setItemList(searchItemList == null ? new ItemList.Builder().build() : searchItemList)
                    .setActionStrip(new ActionStrip.Builder().addAction(new Action.Builder().setIcon(new CarIcon.Builder(stripIcon).build()).setOnClickListener(new ScreenClickListener(this, 0)).build()).build());
        }

        return template.build();
    }
}
