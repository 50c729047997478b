package com.altevo.navigator.gps.io;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.GpxWriter;

/**
 * Records a track as a GPX 1.1 file (one trk with one trkseg) through the app's GPX track writer,
 * and holds the GPX time formats the GPX readers and writers share.
 */
public class GPXWriter extends LocationWriter {
    /** GPX time with whole seconds, UTC: 2024-05-01T10:20:30Z. */
    public static final SimpleDateFormat dateFormat = GpxWriter.secondsFormat;
    /** GPX time with milliseconds, UTC: 2024-05-01T10:20:30.500Z. */
    public static final SimpleDateFormat alternativeDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    public static final SimpleDateFormat DATE_FORMAT = dateFormat;
    public static final SimpleDateFormat DATE_FORMAT2 = alternativeDateFormat;

    static {
        alternativeDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public final GpxWriter gpx = new GpxWriter();

    @Override
    public final void open(File file) {
        gpx.beginFile(file);
    }

    @Override
    public final void close() {
        gpx.endFile();
    }

    @Override
    public final void writePosition(int latitude, int longitude, int altitude, int speed, int bearing, int year, int month, int day, int hour, int minute, int second) {
        gpx.writePoint(latitude, longitude, altitude, speed, bearing, year, month, day, hour, minute, second);
    }
}
