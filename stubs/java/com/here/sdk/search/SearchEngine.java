// Stand-in for the HERE SDK (not served on Maven Central): an online search service that can't be
// had here. Only the members the app calls; no server is reached, so searches find nothing unless
// a test feeds places through SearchEngine.FEED.
package com.here.sdk.search;

import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.errors.InstantiationErrorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SearchEngine {
    /** Places the stand-in knows; empty unless a test adds some. */
    public static final List<Place> FEED = new CopyOnWriteArrayList<>();

    public SearchEngine() throws InstantiationErrorException {
        if (SDKNativeEngine.getSharedInstance() == null)
            throw new InstantiationErrorException(InstantiationErrorException.Error.MISSING_SHARED_SDK_ENGINE);
    }

    private static List<Place> matching(String text, Integer maxItems) {
        List<Place> places = new ArrayList<>();
        String needle = text == null ? "" : text.toLowerCase(Locale.ROOT);
        for (Place place : FEED)
            if ((maxItems == null || places.size() < maxItems) && place.getTitle() != null
                    && place.getTitle().toLowerCase(Locale.ROOT).contains(needle))
                places.add(place);
        return places;
    }

    public void searchByText(TextQuery query, SearchOptions options, SearchCallback callback) {
        List<Place> places = matching(query.query, options.maxItems);
        callback.onSearchCompleted(places.isEmpty() ? SearchError.NO_RESULTS_FOUND : null, places);
    }

    public void searchByCategory(CategoryQuery query, SearchOptions options, SearchCallback callback) {
        List<Place> places = matching(query.filter, options.maxItems);
        callback.onSearchCompleted(places.isEmpty() ? SearchError.NO_RESULTS_FOUND : null, places);
    }

    public void suggestByText(TextQuery query, SearchOptions options, SuggestCallback callback) {
        List<Suggestion> suggestions = new ArrayList<>();
        for (Place place : matching(query.query, options.maxItems))
            suggestions.add(new Suggestion(place, Collections.emptyMap()));
        callback.onSuggestCompleted(null, suggestions);
    }
}
