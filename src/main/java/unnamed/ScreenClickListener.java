/*
 * Click handler for car screens, where action selects both the expected screen type and the
 * behavior. 0 starts downloads from a DataDownloadScreen, 1 requests permissions, 2 finishes a
 * RoutePreviewScreen, and any other value opens the search engine switch screen from a
 * SearchScreen. The download path first checks what the selection contains, then sums download
 * sizes and compares them with free space in the data directory. Only after both steps does it
 * call DownloaderData.startDownload.
 */
package unnamed;

import androidx.car.app.CarContext;
import androidx.car.app.CarToast;
import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;
import androidx.car.app.model.OnClickListener;

import com.altevo.navigator.Installation;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.auto.DataDownloadScreen;
import com.altevo.navigator.auto.NavigatorSession;
import com.altevo.navigator.auto.RequestPermissionScreen;
import com.altevo.navigator.auto.RoutePreviewScreen;
import com.altevo.navigator.auto.SearchEngineSwitchScreen;
import com.altevo.navigator.auto.SearchScreen;
import com.altevo.navigator.mapmanager.DownloadFragment;
import com.altevo.navigator.mapmanager.DownloaderData;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.navigator.mapmanager.region.RegionDcf;
import com.altevo.navigator.utils.Format;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class ScreenClickListener implements OnClickListener {
  public final int action;
  public final Screen screen;

  public ScreenClickListener(Screen screen, int i) {
    this.action = i;
    this.screen = screen;
  }

  @Override // androidx.car.app.model.OnClickListener
  public final void onClick() {
    int action = this.action;
    if (action == 0) {
      // The cast relies on the constructor pairing each action with the matching screen type; a
      // mismatch throws ClassCastException.
      DataDownloadScreen dataDownloadScreen = (DataDownloadScreen) this.screen;
      ArrayList<RegionAction> actions = dataDownloadScreen.regionActions;
      int size = actions.size();
      boolean hasMapData = false;
      boolean hasSound = false;
      boolean hasData = false;
      int index = 0;
      while (true) {
        if (index >= size) {
          break;
        }
        RegionAction regionAction = actions.get(index);
        // Among entries that need downloading, sound regions set hasSound. Required regions and
        // the speedcamera code set only hasData, and every other entry sets both hasData and
        // hasMapData.
        if (regionAction.needsDownload()) {
          RegionDcf.RegionType regionType = regionAction.type;
          if (regionType == RegionDcf.RegionType.REGION_SOUND) {
            hasSound = true;
          } else {
            if (regionType != RegionDcf.RegionType.REGION_REQUIRED && !regionAction.code.equals("speedcamera")) {
              hasMapData = true;
            }
            hasData = true;
          }
        }
        index++;
      }
      // The checks run in order and show one toast each, so a download starts only when some data,
      // some map data and some sound are all selected.
      if (!hasData) {
        CarToast.makeText(dataDownloadScreen.getCarContext(), dataDownloadScreen.getCarContext().getString(2132019246), CarToast.LENGTH_SHORT).show();
        NavigatorSession.log.info("No data to download selected");
      } else if (!hasMapData) {
        CarToast.makeText(dataDownloadScreen.getCarContext(), dataDownloadScreen.getCarContext().getString(2132019249), CarToast.LENGTH_SHORT).show();
        NavigatorSession.log.info("No map data to download selected");
      } else if (!hasSound) {
        CarToast.makeText(dataDownloadScreen.getCarContext(), dataDownloadScreen.getCarContext().getString(2132019250), CarToast.LENGTH_SHORT).show();
        NavigatorSession.log.info("No sound to download selected");
      } else {
        NavigatorApplication navigatorApplication = NavigatorApplication.instance;
        ArrayList<RegionAction> sizedActions = dataDownloadScreen.regionActions;
        int count = sizedActions.size();
        long newSize = 0;
        long updateSize = 0;
        long largestUpdate = 0;
        long missingSize = 0;
        int position = 0;
        while (true) {
          if (position >= count) {
            break;
          }
          RegionAction regionAction = sizedActions.get(position);
          // status holds the installed version and is negative when the region is absent; entries
          // already at or above their target version add nothing.
          if (regionAction.needsDownload() && regionAction.version > regionAction.status) {
            int installedVersion = regionAction.status;
            if (installedVersion < 0) {
              newSize += regionAction.size;
            } else if (regionAction.version > installedVersion) {
              long localSize = regionAction.cachedFileSize;
              // A negative cached size means the local file has not been measured yet. It is
              // measured once and stored on the entry, and File.length gives 0 for a missing file.
              if (localSize < 0) {
                localSize = new File(navigatorApplication.getInstallation().getDataDir().getAbsolutePath(), regionAction.fileName).length();
                regionAction.cachedFileSize = localSize;
              }
              long downloadSize = regionAction.size;
              updateSize += downloadSize;
              if (downloadSize > largestUpdate) {
                largestUpdate = downloadSize;
              }
              // Example: a 120 MB update over a 100 MB file adds 120 to updateSize and 20 to
              // missingSize, and raises largestUpdate to at least 120; a download smaller than the
              // local file adds nothing to missingSize.
              if (downloadSize > localSize) {
                missingSize += downloadSize - localSize;
              }
            }
          }
          position++;
        }
        // With nothing new or outdated, no download starts and only a toast is shown.
        if (newSize + updateSize == 0) {
          CarToast.makeText(dataDownloadScreen.getCarContext(), dataDownloadScreen.getCarContext().getString(2132019212), CarToast.LENGTH_SHORT).show();
        } else {
          File dataDir = navigatorApplication.getInstallation().getDataDir();
          if (!dataDir.exists()) {
            // The data directory is created when absent, before its free space is read.
            dataDir.mkdirs();
          }
          long availableSpace = Installation.getFreeSpace(navigatorApplication.getInstallation().getDataDir());
          // new regions, the growth of updated ones and room for the largest update
          long requiredSpace = newSize + missingSize + largestUpdate;
          // Example: new 50, missing 20 and a largest update of 120 need 190; with 150 free, the
          // 40 shortfall is reported.
          if (availableSpace >= requiredSpace) {
            CarToast.makeText(dataDownloadScreen.getCarContext(), "Downloading successfully started, progress shown in notification area", CarToast.LENGTH_LONG).show();
            DownloaderData downloaderData = new DownloaderData(dataDownloadScreen);
            NavigatorApplication app = NavigatorApplication.instance;
            CarContext carContext = dataDownloadScreen.getCarContext();
            String absolutePath = app.getInstallation().getDataDir().getAbsolutePath();
            String tempPath = new File(app.getInstallation().rootDir, "temp").getAbsolutePath();
            ArrayList<RegionAction> regionActions = dataDownloadScreen.regionActions;
            ArrayList selectedRegions = dataDownloadScreen.selectedRegions;
            boolean usesOsmData = app.isOsm();
            downloaderData.startDownload(carContext, DownloadFragment.DataDownloadType.DOWNLOAD_DIRECT, true, true, absolutePath, tempPath, regionActions, selectedRegions, usesOsmData);
            // loading is set before refreshList runs, so the refresh sees it.
            dataDownloadScreen.loading = true;
            dataDownloadScreen.refreshList();
          } else {
            String formatSize = Format.formatSize(false, requiredSpace - availableSpace);
            // The message joins two resource strings around the formatted shortfall in
            // parentheses.
            CarToast.makeText(dataDownloadScreen.getCarContext(), dataDownloadScreen.getCarContext().getString(2132019277) + " (" + formatSize + " " + dataDownloadScreen.getCarContext().getString(2132019217) + ")", CarToast.LENGTH_LONG).show();
          }
        }
      }
    } else if (action == 1) {
      RequestPermissionScreen requestPermissionScreen = (RequestPermissionScreen) this.screen;
      CarContext carContext = requestPermissionScreen.getCarContext();
      String[] permissions = RequestPermissionScreen.permissions;
      // Results go to a TaggedDispatcher built from this screen with tag 23.
      carContext.requestPermissions(Arrays.asList(permissions), new TaggedDispatcher(requestPermissionScreen, 23));
    } else if (action != 2) {
      SearchScreen searchScreen = (SearchScreen) this.screen;
      String engineKey = searchScreen.selectedEngineKey;
      ScreenManager screenManager = searchScreen.getScreenManager();
      SearchEngineSwitchScreen searchEngineSwitchScreen = new SearchEngineSwitchScreen(searchScreen.getCarContext(), engineKey);
      // The choice made on the switch screen comes back through a TaggedDispatcher with tag 27
      // when that screen is popped.
      screenManager.pushForResult(searchEngineSwitchScreen, new TaggedDispatcher(searchScreen, 27));
    } else {
      ((RoutePreviewScreen) this.screen).finish();
    }
  }
}
