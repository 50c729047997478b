package com.altevo.navigator.gps.io;

import java.io.File;

/**
 * Base of the track recorders' file writers (NMEA, GPX): open a file, write one fix per call
 * (coordinates in milliseconds of arc, date and time in UTC), close it.
 */
public abstract class LocationWriter {
    public abstract void open(File file);

    public abstract void close();

    public abstract void writePosition(int latitude, int longitude, int altitude, int speed, int bearing, int year, int month, int day, int hour, int minute, int second);
}
