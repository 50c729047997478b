// Stand-in for the HERE SDK (not served on Maven Central): an online search service that can't be
// had here. Only the members the app calls; no server is reached, so searches find nothing unless
// a test feeds places through SearchEngine.FEED.
package com.here.sdk.search;

import com.here.sdk.core.GeoCircle;
import com.here.sdk.core.GeoCoordinates;

public final class TextQuery {
    public String query;
    public Area area;

    public TextQuery(String query, Area area) {
        this.query = query;
        this.area = area;
    }

    public static final class Area {
        public GeoCoordinates areaCenter;
        public GeoCircle inCircle;

        public Area(GeoCoordinates areaCenter) {
            this.areaCenter = areaCenter;
        }

        public Area(GeoCircle inCircle) {
            this.inCircle = inCircle;
            this.areaCenter = inCircle.center;
        }
    }
}
