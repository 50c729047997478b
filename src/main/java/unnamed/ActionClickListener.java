package unnamed;

import androidx.car.app.CarToast;
import androidx.car.app.Screen;
import androidx.car.app.model.OnClickListener;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

public final class ActionClickListener implements OnClickListener {
    public final byte type;
    public final Screen screen;

    public ActionClickListener(Screen screen, byte b) {
        this.type = b;
        this.screen = screen;
    }

    @Override
    public final void onClick() {
        byte b = this.type;
        Screen obj = this.screen;
        switch (b) {
            case 0:
                final DownloadScreen downloadScreen = (DownloadScreen) obj;
                Iterator it;
                RouteState routeState;
                boolean z = false;
                boolean z2 = false;
                boolean z3 = false;
                for (Object item : downloadScreen.items) {
                    RouteState routeState2 = (RouteState) item;
                    if (routeState2.isSecondSelected()) {
                        if (routeState2.regionType == 6) {
                            z3 = true;
                        } else if (routeState2.regionType == 4 || routeState2.stringId.equals("speedcamera")) {
                            z = true;
                        } else {
                            z = true;
                            z2 = true;
                        }
                    }
                }
                String format;
                if (!z) {
                    CarToast.makeText(downloadScreen.getCarContext(), downloadScreen.getCarContext().getString(R.string.text_no_data_selected_to_downlaod), 0).show();
                    CarActionHandler.LOGGER.info("No data to download selected");
                    return;
                } else if (!z2) {
                    CarToast.makeText(downloadScreen.getCarContext(), downloadScreen.getCarContext().getString(R.string.text_no_map_data_selected_to_downlaod), 0).show();
                    CarActionHandler.LOGGER.info("No map data to download selected");
                    return;
                } else if (!z3) {
                    CarToast.makeText(downloadScreen.getCarContext(), downloadScreen.getCarContext().getString(R.string.text_no_sound_selected), 0).show();
                    CarActionHandler.LOGGER.info("No sound to download selected");
                    return;
                } else {
                    it = downloadScreen.items.iterator();
                    long j = 0;
                    long j2 = 0;
                    long j3 = 0;
                    long j4 = 0;
                    while (it.hasNext()) {
                        routeState = (RouteState) it.next();
                        if (routeState.isSecondSelected()) {
                            if (routeState.availableVersion > routeState.savedVersion) {
                                if (routeState.savedVersion < 0) {
                                    j += routeState.sizeBytes;
                                } else if (routeState.availableVersion > routeState.savedVersion) {
                                    long j5 = routeState.localFileSize;
                                    if (j5 < 0) {
                                        j5 = new File(NavigatorApplication.instance.getAppDataStore().getDataDir().getAbsolutePath(), routeState.fileName).length();
                                        routeState.localFileSize = j5;
                                    }
                                    j2 += routeState.sizeBytes;
                                    if (routeState.sizeBytes > j4) {
                                        j4 = routeState.sizeBytes;
                                    }
                                    if (routeState.sizeBytes > j5) {
                                        j3 += routeState.sizeBytes - j5;
                                    }
                                }
                            }
                        }
                    }
                    if (j2 + j == 0) {
                        CarToast.makeText(downloadScreen.getCarContext(), downloadScreen.getCarContext().getString(R.string.text_all_selected_data_up_to_date), 0).show();
                    } else {
                        File dataDir = NavigatorApplication.instance.getAppDataStore().getDataDir();
                        if (!dataDir.exists()) {
                            dataDir.mkdirs();
                        }
                        long available = NavigatorStorage.availableBytes(NavigatorApplication.instance.getAppDataStore().getDataDir());
                        j4 += j3 + j;
                        if (available < j4) {
                            format = CoordinateFormat.format(false, j4 - available);
                            CarToast.makeText(downloadScreen.getCarContext(), downloadScreen.getCarContext().getString(R.string.text_question_download_data_no_space) + " (" + format + " " + downloadScreen.getCarContext().getString(R.string.text_bytes_missing) + ")", 1).show();
                        } else {
                            CarToast.makeText(downloadScreen.getCarContext(), "Downloading successfully started, progress shown in notification area", 1).show();
                            DownloadTask downloadTask = new DownloadTask(downloadScreen);
                            downloadTask.start(downloadScreen.getCarContext(), 2, true, true, NavigatorApplication.instance.getAppDataStore().getDataDir().getAbsolutePath(), new File(NavigatorApplication.instance.getAppDataStore().rootDir, "temp").getAbsolutePath(), downloadScreen.items, downloadScreen.selected, NavigatorApplication.instance.isOsm());
                            downloadScreen.downloading = true;
                            downloadScreen.finishDownload();
                            return;
                        }
                    }
                    return;
                }
            case 1:
                PermissionScreen permissionScreen = (PermissionScreen) obj;
                permissionScreen.getCarContext().requestPermissions(Arrays.asList(PermissionScreen.permissions), new MultiCallbackAdapter(permissionScreen, (byte) 24));
                return;
            default:
                SearchScreen searchScreen = (SearchScreen) obj;
                searchScreen.getScreenManager().pushForResult(new SearchResultScreen(searchScreen.getCarContext(), searchScreen.engineKey), new CallbackDispatcher3(searchScreen, (byte) 1));
                return;
        }
    }
}
