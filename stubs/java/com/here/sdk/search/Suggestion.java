// Stand-in for the HERE SDK (not served on Maven Central): an online search service that can't be
// had here. Only the members the app calls; no server is reached, so searches find nothing unless
// a test feeds places through SearchEngine.FEED.
package com.here.sdk.search;

import java.util.List;
import java.util.Map;

public final class Suggestion {
    private final Place place;
    private final Map<HighlightType, List<IndexRange>> highlights;

    public Suggestion(Place place, Map<HighlightType, List<IndexRange>> highlights) {
        this.place = place;
        this.highlights = highlights;
    }

    public String getTitle() {
        return place == null ? "" : place.getTitle();
    }

    public Place getPlace() {
        return place;
    }

    public Map<HighlightType, List<IndexRange>> getHighlights() {
        return highlights;
    }
}
