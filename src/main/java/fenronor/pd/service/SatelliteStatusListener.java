/*
 * On each satellite-status event it reads the GPS status from the service's LocationManager,
 * counts satellites whose signal-to-noise ratio is positive, and appends that count to
 * locationInfo.satelliteCounts. Once more than seven status events have been seen, it also stores
 * each such satellite's SNR in MobilityService.satelliteSnr by PRN and sets hasSatelliteSignal.
 */
package fenronor.pd.service;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

public final class SatelliteStatusListener implements GpsStatus.Listener {
    private static int decodeState;
    private MobilityService service;

    static {
        byte[] encodedData = {43, 79, 107, 28};
        decodeState = 1;
    }

    SatelliteStatusListener(MobilityService service) {
        this.service = service;
    }

    public final void onGpsStatusChanged(int event) {
        // 4 is the satellite status event
        switch (event != 4 ? 'V' : '2') {
            case '2':
                // Passing null makes getGpsStatus allocate a fresh GpsStatus on each call. A null
                // result ends the handler without counting the event.
                GpsStatus status = this.service.locationManager.getGpsStatus(null);
                switch (status == null ? 0 : 1) {
                    case 0:
                        break;
                    default:
                        Iterator<GpsSatellite> iterator = status.getSatellites().iterator();
                        // Incremented before the loop, so SNR recording begins on the eighth
                        // status event. Events 1 to 7 only count satellites.
                        MobilityService.locationInfo.gpsStatusCount++;
                        int satelliteTotal = 0;
                        while (iterator.hasNext()) {
                            GpsSatellite satellite = iterator.next();
                            if (satellite.getSnr() > 0.0F) {
                                // signal strengths are only recorded after the first status updates
                                if (MobilityService.locationInfo.gpsStatusCount > 7) {
                                    MobilityService.locationInfo.hasSatelliteSignal = true;
                                    MobilityService.satelliteSnr.put(satellite.getPrn(), satellite.getSnr());
                                }
                                satelliteTotal++;
                            }
                        }
                        MobilityService.LocationInfo info = MobilityService.locationInfo;
                        // Each event appends a one-character separator followed by the count. For
                        // example, a count of 6 adds the separator and then "6" to the running
                        // string.
                        info.satelliteCounts = info.satelliteCounts + new String(new byte[]{32}, 0).intern() + satelliteTotal;
                        return;
                }
                break;
        }
    }
}
