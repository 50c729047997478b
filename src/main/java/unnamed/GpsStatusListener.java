package unnamed;

import android.location.GnssStatus;
import android.location.GpsStatus;

/**
 * Receives the satellite status GpsLocationTracker gets from the location manager.
 */
public interface GpsStatusListener {
    void onGpsStatus(GpsStatus status);

    void onSatelliteStatus(GnssStatus status);
}
