/*
 * Produces HERE autocomplete rows. autocomplete sends a text suggestion query near the search
 * coordinates and blocks on a SuggestTask registered in this instance's pendingSuggestions map. It
 * then reorders the suggestions against the typed words and turns each suggestion whose place has
 * coordinates into an AutocompleteItem tagged "HERE". When the title has highlight ranges, the
 * first range's start and end are added to the item.
 */
package com.altevo.navigator.search.engine;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.search.HighlightType;
import com.here.sdk.search.IndexRange;
import com.here.sdk.search.Place;
import com.here.sdk.search.SearchError;
import com.here.sdk.search.SearchOptions;
import com.here.sdk.search.SuggestCallback;
import com.here.sdk.search.Suggestion;
import com.here.sdk.search.TextQuery;
import com.altevo.navigator.search.AutocompleteItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.SuggestionComparator;

public class SearchEngineHereAutocomplete extends SearchEngineHereBase implements AutocompleteInterface {

    public static class SuggestTask extends Task {
        public List results = null;

        /**
         * Private, so only this class creates suggestion tasks.
         */
        private SuggestTask() {
        }
    }

    /**
     * Per-instance map of pending suggestion tasks keyed by the shared init_pending counter.
     */
    public final SparseArray pendingSuggestions = new SparseArray();

    public SearchEngineHereAutocomplete(Context context) {
        super(context, null);
    }

    @Override
    public final ArrayList autocomplete(ContextWrapper context, String substr) {
        updateSearchLocation(context);

        SearchOptions options = new SearchOptions();
        TextQuery query = new TextQuery(substr, new TextQuery.Area(getCoordinates(context)));
        options.languageCode = getLanguageCode();
        options.maxItems = 50;

        // The id comes from the counter in SearchEngineHereBase while the map belongs to this
        // instance. The entry must exist before waitForTask is called with the id.
        int id = ++init_pending;
        SuggestTask task = new SuggestTask();
        pendingSuggestions.put(id, task);
        initEngine(context);
        engine.suggestByText(query, options, new HereSearchCallback(task, 0));

        waitForTask(pendingSuggestions, id);

        // sort suggestions against the query words
        if (task.results != null && task.results.size() > 1) {
            String words[] = substr.trim().split("\\s+");
            Collections.sort(task.results, new SuggestionComparator(this, words));
        }

        ArrayList output = new ArrayList();

        if (task.results != null) {
            for (Object object : task.results) {
                Suggestion suggestion = (Suggestion) object;

                // check validity
                if (suggestion.getPlace() == null)
                    continue;
                // Suggestions without a place or without coordinates can't supply a position, so
                // they are dropped and the output can be shorter than the results.
                if (suggestion.getPlace().getGeoCoordinates() == null)
                    continue;

                Place place = suggestion.getPlace();
                GeoCoordinates coords = place.getGeoCoordinates();
                List<IndexRange> ranges = suggestion.getHighlights().get(HighlightType.TITLE);
                // Only the first title highlight range is kept. A missing or empty range list uses
                // the constructor that takes no range.
                if (ranges == null || ranges.isEmpty()) {
                    output.add(new AutocompleteItem("HERE",
                            place.getId(),
                            place.getTitle(), place.getAddress().addressText,
                            coords.latitude, coords.longitude));
                } else {
                    output.add(new AutocompleteItem("HERE",
                            place.getId(),
                            place.getTitle(), place.getAddress().addressText,
                            coords.latitude, coords.longitude,
                            ranges.get(0).getStart(), ranges.get(0).getEnd()));
                }
            }
        }

        // The entry is removed after the output is built, so this instance's map does not keep
        // finished tasks.
        pendingSuggestions.remove(id);

        return output;
    }

    @Override
    public final boolean isLocal() {
        return true;
    }

    @Override
    public final String getPreferenceKey() {
        return "search_engine_here_autocomplete";
    }

    @Override
    public final String getDisplayName() {
        return "Here autocomplete";
    }
}
