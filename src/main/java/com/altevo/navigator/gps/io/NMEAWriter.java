package com.altevo.navigator.gps.io;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes each recorded fix as a GGA sentence followed by an RMC sentence, flushing after every
 * fix.
 */
public class NMEAWriter extends LocationWriter {
    public PrintWriter writer;

    /**
     * Latitude and longitude are in milliseconds of arc, so 3600000 is one degree. Speed is
     * divided by 1.852, so it is taken as km/h and written as knots.
     */
    public static String buildSentences(int latitude, int longitude, int altitude, int speed, int bearing, int year, int month, int day, int hour, int minute, int second) {
        StringBuilder sb = new StringBuilder();
        sb.append("$GPGGA,");
        sb.append(String.format("%02d" + "%02d" + "%02d", hour, minute, second)); // HHMMSS
        sb.append(",");
        appendLatitude(latitude,sb);
        appendLongitude(longitude,sb);
        sb.append("1,"); // Fix quality: 1 = GPS fix
        sb.append(","); // Number of satellites
        sb.append(","); // Horizontal dilution of precision
        sb.append(String.valueOf(altitude)); // Altitude
        sb.append(",,"); // Altitude unit, height of geoid above WGS84 ellipsoid
        sb.append(",,"); // Geoid height unit, age of differential data
        sb.append(",*"); // Differential station id
        // The first sentence starts at index 0, so index 1 skips its '$'.
        appendChecksum(1,sb);
        sb.append("\r\n");
        // Checksum of the second sentence starts after its leading $
        int sentencesStart = sb.length() + 1;
        sb.append("$GPRMC,");
        sb.append(String.format("%02d" + "%02d" + "%02d", hour, minute, second)); // HHMMSS
        sb.append(",A,");// Status A=active or V=Void
        appendLatitude(latitude,sb);
        appendLongitude(longitude,sb);
        // Appends the raw float, for example 10 km/h becomes 5.399568.
        sb.append(speed/1.852f); // Knots (1.852 km/h)
        sb.append(",");
        sb.append(String.valueOf(bearing)) ; // Track angle
        sb.append(",");
        // The year is cut to two digits, so 2024 gives "24".
        sb.append(String.format("%02d" + "%02d" + "%02d", day, month, year%100)); // DDMMYY
        sb.append(",");
        sb.append(",,"); // Magnetic Variation // Mode Indicator A=Autonomous, D=Differential
        sb.append("*");
        appendChecksum(sentencesStart,sb);
        sb.append("\r\n");
        return sb.toString();
    }

    public static void appendLatitude (int latitude, StringBuilder sb) {
        // Example: 50500000 ms gives degree 14 and 1900000 ms, which is 31.6667 minutes, so the
        // output is "1431.6667". The replace turns a locale decimal comma into a dot.
        String latitudeNmea = String.format("%02d" + "%07.4f", Math.abs(latitude)/ (60 * 60 * 1000), (Math.abs(latitude) % (60 * 60 * 1000))/(double)(60 * 1000)).replace(",", "."); // DDMM.MMMM
        sb.append(latitudeNmea);
        sb.append(",");
        if (latitude < 0) {
            sb.append("S,");
        } else {
            sb.append("N,");// N
        }
    }

    public static void appendLongitude (int longitude, StringBuilder sb) {
        // DDDMM.MMMM
        String longitudeNmea = String.format("%03d" + "%07.4f", Math.abs(longitude)/(60 * 60 * 1000),(Math.abs(longitude) % (60 * 60 * 1000))/(double)(60 * 1000)).replace(",", "."); // DDDMM.MMMM
        sb.append(longitudeNmea);
        sb.append(",");
        if (longitude < 0) {
            sb.append("W,");
        } else {
            sb.append("E,");// E
        }
    }

    /**
     * XORs every char from start up to, but not including, the next '*'. The caller must already
     * have appended that '*', or charAt runs off the end. The result is two lowercase hex digits.
     */
    public static void appendChecksum (int start, StringBuilder sb) {
        int i = start, checkSum = 0;
        char current = sb.charAt(i++);  // Ignore the $ at the start of sentence
        // Loop through entire string, XORing each character to the next
        while (current != '*')
        {
            checkSum ^= current;
            current = sb.charAt(i++);
        }
        sb.append(String.format("%x", (checkSum & 0xF0) >> 4));
        sb.append(String.format("%x", checkSum & 0xF));
    }

    @Override
    public final void open(File file) {
        try {
            // A file that cannot be opened leaves writer null, so writePosition then silently
            // writes nothing.
            writer = new PrintWriter(file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void close() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }

    @Override
    public final synchronized void writePosition(int latitude, int longitude, int altitude, int speed, int bearing, int year, int month, int day, int hour, int minute, int second) {
        if (writer != null) {
            // The replace looks for a literal backslash followed by n. The built text contains
            // real CR LF, so the replace does not change it.
            String str = buildSentences(latitude, longitude, altitude, speed, bearing, year, month, day, hour, minute, second).replace("\\n", "\\r\\n");
            writer.write(str);
            writer.flush();
        }
    }
}
