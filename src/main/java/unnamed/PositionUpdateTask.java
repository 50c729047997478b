/*
 * Holds one GPS fix as integers captured at construction and, when run, writes them into the GPS
 * activity's text views. Because run changes views, it must be executed on the thread that owns
 * them. Some values go to views named for other data: the provider name goes to
 * usedSatellitesText, the satellite counts to accuracyText, and the fix time to satellitesText.
 */
package unnamed;

import android.location.Location;

import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.gps.GPSActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class PositionUpdateTask implements Runnable {
    public final GPSActivity activity;
    public final int altitude;
    public final int day;
    public final int hour;
    public final int heading;
    public final int latitude;
    public final int longitude;
    public final int minute;
    public final int month;
    public final int second;
    public final int satellitesTotal;
    public final int satellitesUsed;
    public final int speed;
    public final int year;

    public PositionUpdateTask(GPSActivity gPSActivity, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, int i10, int i11, int i12, int i13) {
        this.activity = gPSActivity;
        this.latitude = i;
        this.longitude = i2;
        this.heading = i3;
        this.altitude = i4;
        this.speed = i5;
        this.satellitesUsed = i6;
        this.satellitesTotal = i7;
        this.year = i8;
        this.month = i9;
        this.day = i10;
        this.hour = i11;
        this.minute = i12;
        this.second = i13;
    }

    @Override
    public final void run() {
        GPSActivity gPSActivity = this.activity;
        gPSActivity.usedSatellitesText.setText("Actual position provider: " + GPS2.getInstance(gPSActivity).getLocation().getProvider());
        // Coordinates are stored in milliseconds of arc, and dividing by 3,600,000 gives degrees:
        // 180,000,000 becomes 50.0. Format 1 prints degrees with decimal minutes.
        gPSActivity.longitudeText.setText(Location.convert(((float) this.longitude) / 3600000.0f, 1));
        gPSActivity.latitudeText.setText(Location.convert(((float) this.latitude) / 3600000.0f, 1));
        gPSActivity.bearingText.setText(this.heading + "°");
        gPSActivity.altitudeText.setText(this.altitude + "m");
        gPSActivity.speedText.setText(this.speed + "km/h");
        gPSActivity.accuracyText.setText(this.satellitesUsed + "/" + this.satellitesTotal);
        // timeText shows the device's current time; the same Calendar is then reused for the time
        // of the fix.
        Calendar instance = Calendar.getInstance();
        DateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        gPSActivity.timeText.setText(simpleDateFormat.format(instance.getTime()));
        // Resetting to zero first clears the millisecond field, which set leaves untouched. month
        // goes straight to Calendar, which counts January as 0, and the fields are read in the
        // default time zone.
        instance.setTimeInMillis(0);
        instance.set(this.year, this.month, this.day, this.hour, this.minute, this.second);
        gPSActivity.satellitesText.setText(simpleDateFormat.format(instance.getTime()));
    }
}
