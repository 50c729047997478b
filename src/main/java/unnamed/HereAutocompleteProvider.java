/*
 * Runs a blocking HERE text suggestion query around the current search location and converts the
 * suggestions into autocomplete items. suggest registers a result holder under a fresh token in
 * pendingRequests, starts the asynchronous engine call whose callback adapter gets that holder,
 * and waits on the token. It then sorts the results against the query words, maps each one that
 * has a place with coordinates, and removes the token.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.search.HighlightType;
import com.here.sdk.search.IndexRange;
import com.here.sdk.search.Place;
import com.here.sdk.search.SearchOptions;
import com.altevo.navigator.search.engine.SearchEngineHereAutocomplete;
import com.here.sdk.search.Suggestion;
import com.here.sdk.search.TextQuery;

import com.altevo.navigator.search.AutocompleteItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HereAutocompleteProvider extends HereSearchProvider implements AddressSearchProvider {

    /**
     * Maps each call's integer token to the holder its engine callback fills.
     */
    public final SparseArray pendingRequests = new SparseArray();

    public HereAutocompleteProvider(Context context) {
        super(context, null);
    }

    @Override
    public final ArrayList suggest(ContextWrapper wrapper, String query) {
        // Refreshes the stored search location before the current coordinates are read for the
        // query area.
        AbstractSearchHelper.updateSearchLocation(wrapper);
        TextQuery.Area queryArea = new TextQuery.Area(getCurrentCoordinates(wrapper));
        TextQuery textQuery = new TextQuery(query, queryArea);
        SearchOptions searchOptions = new SearchOptions();
        searchOptions.languageCode = getLanguageCode();
        searchOptions.maxItems = 50;
        // Pre-incrementing the inherited engineMode gives this call a token different from the
        // previous one.
        final int callbackToken = ++engineMode;
        SearchEngineHereAutocomplete.SuggestTask holder = new SearchEngineHereAutocomplete.SuggestTask();
        pendingRequests.put(callbackToken, holder);
        initEngine(wrapper);
        searchEngine.suggestByText(textQuery, searchOptions, new MultiCallbackAdapter(holder, (byte)29));
        // Waits on the entry for this token before the holder's results are read below.
        waitForResult(pendingRequests, callbackToken);
        // Sorting is skipped for null or single results; the comparator gets the trimmed query
        // split on runs of whitespace, so " main  st " gives ["main", "st"].
        if (holder.results != null && holder.results.size() > 1) {
            String[] queryParts = query.trim().split("\\s+");
            Collections.sort(holder.results, new SuggestionComparator(this, queryParts));
        }
        ArrayList searchAddresses = new ArrayList();
        if (holder.results != null) {
            for (Suggestion suggestion : (List<Suggestion>) holder.results) {
                // Suggestions lacking a place or coordinates are dropped, so the list can be
                // shorter than the engine's result.
                if (suggestion.getPlace() != null && suggestion.getPlace().getGeoCoordinates() != null) {
                    Place place = suggestion.getPlace();
                    GeoCoordinates coords = place.getGeoCoordinates();
                    List<IndexRange> highlights = (List) suggestion.getHighlights().get(HighlightType.TITLE);
                    // Only the first title highlight range is kept; without one, the item is built
                    // by the constructor without highlight bounds.
                    if (highlights != null && !highlights.isEmpty()) {
                        AutocompleteItem address = new AutocompleteItem();
                        address.source = "HERE";
                        address.id = place.getId();
                        address.title = place.getTitle();
                        address.address = place.getAddress().addressText;
                        address.latitude = coords.latitude;
                        address.longitude = coords.longitude;
                        address.highlightStart = highlights.get(0).getStart();
                        address.highlightEnd = highlights.get(0).getEnd();
                        searchAddresses.add(address);
                    } else {
                        searchAddresses.add(new AutocompleteItem("HERE", place.getId(), place.getTitle(), place.getAddress().addressText, coords.latitude, coords.longitude));
                    }
                }
            }
        }
        // Drops this call's holder once mapping is done, whether or not any results came back.
        pendingRequests.remove(callbackToken);
        return searchAddresses;
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final String getLegacyKey() {
        return "search_engine_here_autocomplete";
    }

    @Override
    public final String getMultilineName() {
        return "Here autocomplete";
    }
}
