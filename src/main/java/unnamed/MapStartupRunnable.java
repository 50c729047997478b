package unnamed;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import com.altevo.navigator.commands.CmdHandler;
import com.altevo.navigator.map.MapActivity;

/**
 * MapActivity startup steps picked by mode. Mode 0 stops the navigation, mode 1 wakes the init
 * thread, and any other mode shows the first screen once init has finished.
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
                mapActivity.setNavigation(false, false, false);
                return;
            case 1:
                MapActivity mapActivity2 = this.activity;
                mapActivity2.getNavigatorApp().wakeInitThread();
                return;
            default:
                MapActivity mapActivity3 = this.activity;
                // the first screen: the last one shown (MAP) or the menu
                mapActivity3.restoreViewState();
                mapActivity3.getNavigatorApp().initLoggers();
                // onResume ran before the app was ready: the map listens to routing, GPS, commands and the compass from here
                if (mapActivity3.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    mapActivity3.updateListeners(true);
                    // a command message that came while no screen listened is shown now
                    CmdHandler handler = mapActivity3.getNavigatorApp().cmdHandler;
                    if (handler.pendingMessage != null) {
                        handler.notifyListener();
                    }
                }
                // A notification intent kept while the app started takes priority and is cleared after
                // it is handled, so it runs only once.
                Intent intent = MapActivity.notificationIntent;
                if (intent != null) {
                    mapActivity3.handleNotificationIntent(intent);
                    MapActivity.notificationIntent = null;
                } else {
                    mapActivity3.handleIncomingIntent(mapActivity3.getIntent());
                }
                return;
        }
    }
}
