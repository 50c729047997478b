/*
 * Passes GNSS status callbacks on to a GpsLocationTracker. On each satellite update it counts the
 * satellites used in the fix and stores that count and the total on the tracker under the
 * tracker's monitor. It then hands the status to each registered GpsStatusListener while holding
 * gpsStatusLock. onStarted and onStopped only walk the same list under that lock and call getClass
 * on each entry, which notifies no listener.
 */
package unnamed;

import android.location.GnssStatus;

import java.util.Iterator;

public final class SatelliteStatusListener extends GnssStatus.Callback {
    public final GpsLocationTracker tracker;

    public SatelliteStatusListener(GpsLocationTracker tracker) {
        super();
        this.tracker = tracker;
    }

    @Override
    public final void onSatelliteStatusChanged(GnssStatus gnssStatus) {
        int usedCount = 0;
        // For example, 12 reported satellites with 7 used in the fix store usedSatellites 7 and
        // satelliteCount 12.
        for (int i = 0; i < gnssStatus.getSatelliteCount(); i++) {
            if (gnssStatus.usedInFix(i)) {
                usedCount++;
            }
        }
        // Both counts are written in one block synchronized on the tracker, so readers that also
        // lock the tracker see a matching pair.
        synchronized (this.tracker) {
            this.tracker.usedSatellites = usedCount;
            this.tracker.satelliteCount = gnssStatus.getSatelliteCount();
        }
        // Listeners are called while gpsStatusLock is held, so a slow listener delays any other
        // code waiting for that lock.
        synchronized (this.tracker.gpsStatusLock) {
            Iterator it = this.tracker.gpsStatusListeners.iterator();
            while (it.hasNext()) {
                GpsStatusListener gpsStatusListener = (GpsStatusListener) it.next();
                gpsStatusListener.onSatelliteStatus(gnssStatus);
            }
        }
    }

    @Override
    public final void onStarted() {
        synchronized (this.tracker.gpsStatusLock) {
            Iterator it = this.tracker.gpsStatusListeners.iterator();
            while (it.hasNext()) {
                GpsStatusListener gpsStatusListener = (GpsStatusListener) it.next();
                gpsStatusListener.getClass();
            }
        }
    }

    @Override
    public final void onStopped() {
        synchronized (this.tracker.gpsStatusLock) {
            Iterator it = this.tracker.gpsStatusListeners.iterator();
            while (it.hasNext()) {
                GpsStatusListener gpsStatusListener = (GpsStatusListener) it.next();
                gpsStatusListener.getClass();
            }
        }
    }
}
