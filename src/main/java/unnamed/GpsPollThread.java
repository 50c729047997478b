package unnamed;

import android.location.Location;
import android.location.LocationManager;

import com.altevo.navigator.PlayerBase;

/**
 * The tracker's update loop: every 200 ms it takes the last GPS and network fixes from the location
 * manager, picks one (the network fix when GPS has none or has not changed for about a minute) and
 * publishes it to the tracker's listeners. Nothing is published while the tracker is blocked
 * (simulation, replay).
 */
public final class GpsPollThread extends Thread {
    public final GpsLocationTracker tracker;
    public int counter;

    public GpsPollThread(GpsLocationTracker tracker) {
        this.tracker = tracker;
        setName("MF GPS thread");
    }

    /** True every fifth tick, about once a second. */
    public final boolean everySecond() {
        return counter % 5 == 0;
    }

    @Override
    public final void run() {
        GpsLocationTracker t = tracker;
        t.enabled = true;
        t.paused = false;
        LocationManager manager = t.locationManager;
        long lastTime = 0;
        long lastTimeNetwork = 0;
        // a first GPS fix that does not change is treated as stale at once
        int noChange = 58;
        boolean networkProvider = false;
        String provider = "";
        counter = -1;
        while (t.enabled) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // keep polling until the tracker is disabled
            }
            counter++;
            synchronized (t) {
                if (t.blockCount > 0) {
                    continue;
                }
            }
            try {
                boolean debugLog = PlayerBase.defaultMode >= 3;
                Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (debugLog && gps != null) {
                    AppLogger.LOGGER.dump("GPS::UpdateTask : " + GpsLocationTracker.describeLocation(gps));
                }
                if (debugLog && network != null) {
                    AppLogger.LOGGER.dump("GPS::UpdateTask : " + GpsLocationTracker.describeLocation(network));
                }
                Location location;
                boolean fresh = false;
                if (gps == null) {
                    if (!everySecond()) {
                        continue;
                    }
                    location = network;
                    fresh = true;
                    if (location != null) {
                        lastTimeNetwork = location.getTime();
                    }
                } else {
                    if (lastTime == 0 || (gps.getTime() == lastTime && noChange >= 10)) {
                        // the GPS fix has not changed for a long time: fall back to a newer network fix
                        if (noChange >= 300 && network != null) {
                            if (lastTimeNetwork == 0 || (network.getTime() == lastTimeNetwork && !networkProvider)) {
                                location = gps;
                            } else {
                                location = network;
                                fresh = true;
                                networkProvider = true;
                            }
                            lastTimeNetwork = network.getTime();
                        } else {
                            noChange++;
                            location = gps;
                        }
                    } else {
                        networkProvider = false;
                        if (gps.getTime() != lastTime) {
                            noChange = 0;
                            location = gps;
                            fresh = true;
                        } else {
                            // an unchanged fix is published again once a second
                            noChange++;
                            if (!everySecond()) {
                                continue;
                            }
                            location = gps;
                            fresh = true;
                        }
                    }
                    lastTime = gps.getTime();
                }
                if (location == null) {
                    if (debugLog) {
                        AppLogger.LOGGER.dump("GPS::UpdateTask : invalid position");
                    }
                    t.stopListeners();
                } else {
                    synchronized (t) {
                        t.lastLocation = location;
                    }
                    // a change of provider (gps, network) resets the listeners before the new position
                    if (!provider.equals(location.getProvider())) {
                        provider = location.getProvider();
                        t.stopListeners();
                    }
                    t.dispatchLocation(location, fresh);
                }
            } catch (Exception e) {
                AppLogger.LOGGER.logException(e);
            }
        }
        t.paused = true;
    }
}
