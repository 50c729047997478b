// Stand-in for the HERE SDK (not served on Maven Central): an online search service that can't be
// had here. Only the members the app calls; no server is reached, so searches find nothing unless
// a test feeds places through SearchEngine.FEED.
package com.here.sdk.search;

import com.here.sdk.core.GeoCoordinates;

public final class Place {
    private final String id;
    private final String title;
    private final Address address;
    private final GeoCoordinates geoCoordinates;

    public Place(String id, String title, String addressText, GeoCoordinates geoCoordinates) {
        this.id = id;
        this.title = title;
        this.address = new Address(addressText);
        this.geoCoordinates = geoCoordinates;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Address getAddress() {
        return address;
    }

    public GeoCoordinates getGeoCoordinates() {
        return geoCoordinates;
    }
}
