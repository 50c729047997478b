package unnamed;

import android.content.Intent;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.commands.CmdHandler;
import com.altevo.navigator.map.MapActivity;

/**
 * MapActivity startup steps picked by mode. Mode 0 refreshes the controls, mode 1 wakes the init
 * thread, and any other mode finishes map setup.
 */
public final class MapStartupRunnable implements Runnable {
    public final int mode;
    public final MapActivity activity;

    public MapStartupRunnable(MapActivity mapActivity, int i) {
        this.mode = i;
        this.activity = mapActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                MapActivity mapActivity = this.activity;
                mapActivity.updateControls(false, false, false);
                return;
            case 1:
                MapActivity mapActivity2 = this.activity;
                mapActivity2.getApp().wakeInitThread();
                return;
            default:
                MapActivity mapActivity3 = this.activity;
                mapActivity3.setupMap();
                mapActivity3.getApp().initGps();
                // The map is marked ready before queued commands are woken, so they do not find it
                // still unready.
                mapActivity3.setMapReady(true);
                boolean z = false;
                CmdHandler cmdHandler = mapActivity3.getApp().cmdHandler;
                // The check for a current command is made under the handler's lock; the wake-up
                // signal itself is sent after the lock is released.
                synchronized (cmdHandler) {
                    if (cmdHandler.currentCommand != null) {
                        z = true;
                    }
                }
                if (z) {
                    mapActivity3.getApp().cmdHandler.wakeUpSignal();
                }
                // A pending intent takes priority and is cleared after it is handled, so it runs
                // only once.
                Intent intent = MapActivity.pendingIntent;
                if (intent != null) {
                    mapActivity3.handleIntent(intent);
                    MapActivity.pendingIntent = null;
                } else if (!mapActivity3.processIntent(mapActivity3.getIntent())) {
                    int ordinal = mapActivity3.getApp().initAction.ordinal();
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal == 3) {
                                mapActivity3.showDialog(72);
                            }
                        } else {
                            mapActivity3.showDialog(53);
                        }
                    } else {
                        mapActivity3.showDialog(42);
                    }
                    mapActivity3.getApp().initAction = NavigatorApplication.InitAction.NONE;
                }
                return;
        }
    }
}
