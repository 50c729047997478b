package com.altevo.navigator.gps.io;

import java.text.DateFormat;

public class GPXSummary {

    /**
     * Example: 3725000 ms gives 3h 2m 5s; minutes and seconds are reduced by the larger units.
     */
    public static String formatDuration(long durationMs) {
        long seconds = durationMs / 1000; // total seconds ignoring ms
        long minutes = durationMs / (60 * 1000); // total minutes ignoring ms
        long hours = durationMs / (60 * 60 * 1000); // total hours ignoring ms

        return String.valueOf(hours) + "h " +
                String.valueOf(minutes - (hours * 60)) + "m " +
                String.valueOf(seconds - (minutes * 60)) + "s";
    }
    /**
     * Haversine distance in meters between two lat/lon pairs in degrees, using the equatorial
     * radius 6378137 m.
     */
    public static double distance(double startLat, double startLong, double endLat, double endLong) {

        final double EARTH_RADIUS = 6378137; // meters

        double dLat  = ((endLat - startLat) * Math.PI / 180) / 2;
        double dLong = ((endLong - startLong) * Math.PI / 180) / 2;

        double a = Math.sin(dLat) * Math.sin(dLat) +
                Math.cos(startLat  * (Math.PI/180)) *
                        Math.cos(endLat  * (Math.PI/180)) * Math.sin(dLong) * Math.sin(dLong);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

        return (EARTH_RADIUS * c);
    }

    public double sum;
    public int count;
    public double firstValue;
    public double lastValue;
    public double previousValue;
    public double movingDistance;
    public long startTime;
    public long endTime;
    public double distance;
    public long totalTime;
    public long movingTime;
    public double ascent;
    public double descent;
    public double sumSquares;
    public double sumOfDifferences;
    public double minValue;
    public double maxValue;
    public double minSpeed;
    public double maxSpeed;
    public boolean first;
    // Distances (metres) covered while the elevation rose or fell; the import dialogs add to them.
    public double climbDistance;
    public double descentDistance;

    public GPXSummary() {
        sum = 0;
        count = 0;
        firstValue = 0;
        lastValue = 0;
        previousValue = 0;
        movingDistance = 0;
        startTime = 0;
        distance = 0;
        totalTime = 0;
        movingTime = 0;
        ascent = 0;
        descent = 0;
        sumSquares = 0;
        sumOfDifferences = 0;
        minValue = Double.MAX_VALUE;
        // Start at the most negative double so that negative samples still raise maxValue.
        maxValue = -Double.MAX_VALUE;
        minSpeed = Double.MAX_VALUE;
        maxSpeed = Double.MIN_VALUE;
        first = true;
    }

    /**
     * @param value data value
     * @return 1 if this data is larger than previous data, -1 if smaller, 0 if equal
     */
    public final int addSample(double value) {

        // -32768 is the sentinel for a missing value; such samples are ignored
        if (value != -32768.0) {
            minValue = minValue > value ? value : minValue;
            maxValue = maxValue < value ? value : maxValue;

            double diff = 0;
            if (first) {
                first = false;
                firstValue = value;
                previousValue = firstValue;
                sum += value;
                count++;
                lastValue = value;
            } else {
                diff = value - previousValue;
                Math.abs(diff);
                sum += value;
                count++;
                lastValue = value;
                // descent accumulates negative differences, so it is zero or negative.
                if (diff < 0) descent = descent + diff; else ascent += diff;
                previousValue = value;
            }

            if (diff < 0) return -1;
            if (diff > 0) return 1;
        }
        return 0;
    }

    /**
     * @param distanceMeters distance between the two points in meters
     * @param timeMs         time difference between the two points in millisec
     */
    public final void addSpeedSample(double distanceMeters, long timeMs) {

        // timeMs of 0 gives Infinity or NaN speed; speeds above 0.5 m/s count as moving time and
        // distance.
        double speed = 1000 * distanceMeters / timeMs; // convert m/ms to m/s
        if (speed > 0.5) {
            movingTime += timeMs;
            movingDistance += distanceMeters;
        }
        totalTime += timeMs;

        // An exact 0.5 m/s is not moving but is still skipped for min and max.
        if (speed < 0.5) return; // don't take speeds below 0.5

        if (speed > maxSpeed) maxSpeed = speed;
        if (speed < minSpeed) minSpeed = speed;
    }

    public final String formatStartDate() {
        if (startTime == 0) return "-";
        return DateFormat.getDateInstance().format(startTime);
    }

    public final String formatTotalTime() {
        // Shows "-" unless both times are set and end is after start.
        if (startTime != 0 && endTime != 0) {
            long ms = endTime - startTime;
            if (ms > 0) return formatDuration(ms);
        }
        return "-";
    }
}
