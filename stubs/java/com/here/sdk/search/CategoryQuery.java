// Stand-in for the HERE SDK (not served on Maven Central): an online search service that can't be
// had here. Only the members the app calls; no server is reached, so searches find nothing unless
// a test feeds places through SearchEngine.FEED.
package com.here.sdk.search;

import com.here.sdk.core.GeoCoordinates;

import java.util.List;

public final class CategoryQuery {
    public List<PlaceCategory> categories;
    public String filter;
    public Area area;

    public CategoryQuery(List<PlaceCategory> categories, Area area) {
        this.categories = categories;
        this.area = area;
    }

    public static final class Area {
        public GeoCoordinates centerCoordinates;

        public Area(GeoCoordinates centerCoordinates) {
            this.centerCoordinates = centerCoordinates;
        }
    }
}
