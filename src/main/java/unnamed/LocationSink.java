package unnamed;

/**
 * Receives the positions GpsLocationTracker publishes: coordinates in milliseconds of arc, speed in
 * km/h, date and time in UTC. stop is called when there is no position or its provider changed.
 */
public interface LocationSink {
    void onLocation(int latitude, int longitude, int satellitesUsed, int satellitesTotal, int altitude, int speed,
                    int bearing, int year, int month, int day, int hour, int minute, int second,
                    boolean fresh, float accuracy);

    void stop();
}
