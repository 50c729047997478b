// Stand-in for the HERE SDK (not served on Maven Central): an online search service that can't be
// had here. Only the members the app calls; no server is reached, so searches find nothing unless
// a test feeds places through SearchEngine.FEED.
package com.here.sdk.core;

public final class GeoCircle {
    public GeoCoordinates center;
    public double radiusInMeters;

    public GeoCircle(GeoCoordinates center, double radiusInMeters) {
        this.center = center;
        this.radiusInMeters = radiusInMeters;
    }
}
