/*
 * For kind 0, runs the fragment's search for a query string and merges search results with
 * autocomplete suggestions. When both are missing, or the merged list is empty and the engine
 * supports fallback, it uses Google geocoding by name. The result is posted to the UI thread as a
 * SearchResultsTask. While engines run, the Otis server is paused, and it is resumed even if an
 * engine throws, because the exception is caught. Any other kind handles a finished lookup by
 * showing result actions or an error dialog.
 */
package com.altevo.navigator.search;

import android.app.Activity;
import android.location.Address;
import android.widget.AdapterView;

import com.altevo.navigator.otis.Otis;
import com.altevo.navigator.search.engine.SearchEngineBase;
import com.altevo.navigator.search.engine.SearchEngineGoogle;
import com.altevo.navigator.search.engine.SearchInterface;
import com.altevo.navigator.utils.CommonDlgs;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an address search for the given query, or handles the lookup result for a selected address.
 */
public final class SearchRunnable implements Runnable {

    // Fragment running the search, or the listener waiting for the lookup result
    public final AdapterView.OnItemClickListener listener;
    
    // Search: use the fallback engine as the main one. Lookup: whether the lookup succeeded
    public final boolean success;
    /**
     * A String query when kind is 0; otherwise the Address that was looked up.
     */
    public final Object queryOrAddress;
    
    /**
     * 0 selects the search branch; any other value selects the lookup-result branch.
     */
    public final int kind;

    public SearchRunnable(AdapterView.OnItemClickListener listener, boolean success,
                          Object queryOrAddress, int kind) {

        this.kind = kind;
        this.listener = listener;
        this.success = success;
        this.queryOrAddress = queryOrAddress;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                SearchCenterAddressFragment fragment = (SearchCenterAddressFragment) listener;
                String address = (String) queryOrAddress;
                Activity activity = fragment.getActivity();
                // A fragment without an activity gets status 4 and nothing is posted, because
                // runOnUiThread needs the activity.
                if (activity == null)
                    fragment.searchStatus = 4;
                else {
                    SearchEngineBase engine = fragment.searchEngine;
                    // With success true, only the parent engine is searched. With false, the
                    // fragment's own engine is searched and its parent becomes the fallback, but
                    // only when secondaryEngineEnabled is set.
                    SearchEngineBase currentEngine = (success) ? engine.parent : engine;
                    SearchEngineBase fallbackEngine = (!success) ? engine.parent : null;
                    if (fallbackEngine != null && !fragment.secondaryEngineEnabled)
                        fallbackEngine = null;

                    List<Address> results = null;
                    List<Address> autocomplete = null;

                    if (currentEngine != null) {
                        // Pauses the server before the engine calls; it is resumed after the try
                        // block whether or not they succeed.
                        Otis otis = Otis.instance;
                        if (otis != null)
                            Otis.setServerPaused(true);

                        try {
                            results = ((SearchInterface)currentEngine).search(fragment.getContext(), address);
                            autocomplete = ((SearchInterface)currentEngine).suggest(fragment.getContext(), address);

                            // If fallback search engine is enabled and we get no results, try secondary engine
                            if (fallbackEngine != null && results.isEmpty()) {
                                // Fallback results replace the primary ones; the primary engine's
                                // suggestions are still appended below.
                                results = ((SearchInterface)fallbackEngine).search(fragment.getContext(), address);
                            }
                        } catch (Exception e) {
                            // Engine errors are logged and swallowed, so results or autocomplete
                            // may stay null.
                            e.printStackTrace();
                        }

                        otis = Otis.instance;
                        if (otis != null)
                            Otis.setServerPaused(false);

                        fragment.searchResults = results;
                        // Suggestions are appended after the results, so results must be a mutable
                        // list. For example, 2 results and 3 suggestions give 5 rows, with the
                        // results first.
                        if (fragment.searchResults != null) {
                            if (autocomplete != null) {
                                fragment.searchResults.addAll(autocomplete);
                            }
                        } else
                            fragment.searchResults = autocomplete;

                        // Checks the fragment's engine, not currentEngine, to decide whether
                        // geocoding may replace an empty list.
                        if (fragment.searchResults == null || (fragment.searchResults.isEmpty() && fragment.searchEngine.supportsFallback())) {
                            fragment.searchResults = SearchEngineGoogle.geocodeByName(activity, address);
                        }
                    } else
                        fragment.searchResults = new ArrayList<>();

                    // SearchResultsTask mode 0 sets the status from these results and fills the
                    // adapter on the UI thread.
                    activity.runOnUiThread(new SearchResultsTask(fragment, 0));
                }
                break;
            default:
                // Lookup branch: on success the address gets result actions; on failure an error
                // dialog is shown.
                Address selectedAddress = (Address) queryOrAddress;
                fragment = (SearchCenterAddressFragment) listener;
                if (success)
                    fragment.showResultActions(selectedAddress);
                else
                    CommonDlgs.buildErrorDialog(fragment.getContext(), 2132019125).show();
                break;
        }
    }
}
