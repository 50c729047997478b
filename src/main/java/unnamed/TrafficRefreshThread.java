package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.otis.Otis;

/**
 * Keeps the traffic data current while Otis is connected: when the map view moved to other tiles
 * it asks for the current view, every minute it asks again for the view and the route being
 * navigated, and it runs the engine's waiting UI actions. A stop request pauses it until the next
 * connect makes a new thread; a die request ends it.
 */
public final class TrafficRefreshThread extends Thread {
    public static final Object stateLock = new Object();
    public static final Object positionLock = new Object();

    static final long STEP_MS = 1000L;
    static final long REFRESH_MS = 60000L;

    public boolean dieRequested = false;
    public boolean stopRequested = false;
    public boolean positionChanged = false;

    public TrafficRefreshThread() {
        super("MF Otis::refresh");
        setDaemon(true);
    }

    @Override
    public void run() {
        long lastRefresh = 0L;
        while (true) {
            synchronized (stateLock) {
                if (dieRequested || stopRequested) {
                    FileLogger.LOGGER.dump("Traffic data refresh thread ends");
                    return;
                }
            }
            boolean moved;
            synchronized (positionLock) {
                moved = positionChanged;
                positionChanged = false;
            }
            long now = System.currentTimeMillis();
            if (moved || now - lastRefresh >= REFRESH_MS) {
                Otis.scheduleCurrentView();
                if (now - lastRefresh >= REFRESH_MS && NavigationStatus.routeIndex > 0) {
                    Otis.scheduleRoute(NavigationStatus.routeIndex);
                }
                lastRefresh = now;
            }
            Otis.executeWaitingUiActions();
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
