package unnamed;

import android.location.Location;

import com.altevo.navigator.gps.GPSActivity;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes one GPS fix into the text fields of the GPS status screen: coordinates (milliseconds of
 * arc), altitude, heading, speed (km/h), satellites used/seen, the fix time (UTC), the device time
 * and the provider. Runs on the UI thread.
 */
public final class LocationUpdateRunnable implements Runnable {
    public final GPSActivity activity;
    public final int longitude, latitude, bearing, altitude, speed, satellitesUsed, satellitesTotal;
    public final int year, month, day, hour, minute, second;

    public LocationUpdateRunnable(GPSActivity activity, int longitude, int latitude, int bearing, int altitude, int speed,
                                  int satellitesUsed, int satellitesTotal, int year, int month, int day, int hour,
                                  int minute, int second) {
        this.activity = activity;
        this.longitude = longitude;
        this.latitude = latitude;
        this.bearing = bearing;
        this.altitude = altitude;
        this.speed = speed;
        this.satellitesUsed = satellitesUsed;
        this.satellitesTotal = satellitesTotal;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    @Override
    public final void run() {
        GPSActivity a = activity;
        if (a.latitudeView == null) {
            return;
        }
        a.latitudeView.setText(Location.convert(Math.abs(latitude) / 3600000.0, Location.FORMAT_SECONDS) + (latitude < 0 ? " S" : " N"));
        a.longitudeView.setText(Location.convert(Math.abs(longitude) / 3600000.0, Location.FORMAT_SECONDS) + (longitude < 0 ? " W" : " E"));
        a.altitudeView.setText(altitude + " m");
        a.azimuthView.setText(bearing + "\u00b0");
        a.speedView.setText(speed + " km/h");
        a.satellitesView.setText(satellitesUsed + "/" + satellitesTotal);
        a.gpstimeView.setText(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d UTC", year, month, day, hour, minute, second));
        a.systimeView.setText(DateFormat.getDateTimeInstance().format(new Date()));
        Location last = GpsLocationTracker.getInstance(a).getLastLocation();
        a.providerView.setText(last != null ? last.getProvider() : "");
    }
}
