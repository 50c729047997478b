/*
 * Immutable GPS fix whose time is a UTC Calendar built from separate date fields; the month
 * argument is 1-based.
 */
package com.altevo.navigator.gps.io;

import java.util.TimeZone;

import java.util.Calendar;

public class PositionData {
    // Coordinates in thousandths of an arc-second (as the NMEA reader gives them).
    public final int latitude, longitude;
    public final float altitude, speed, bearing;
    public final Calendar time;

    public PositionData(int latitude, int longitude, float altitude, float speed, float bearing, int year, int month, int day, int hourOfDay, int minuteOfDay, int second) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.time = Calendar.getInstance();
        this.time.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // Zeroing the instant first leaves the milliseconds at 0, so equal fields give equal
        // times; month 3 is stored as Calendar.MARCH (2).
        this.time.setTimeInMillis(0);
        this.time.set(Calendar.YEAR, year);
        this.time.set(Calendar.MONTH, month - 1);
        this.time.set(Calendar.DAY_OF_MONTH, day);
        this.time.set(Calendar.HOUR_OF_DAY, hourOfDay);
        this.time.set(Calendar.MINUTE, minuteOfDay);
        this.time.set(Calendar.SECOND, second);
    }
}
