package com.altevo.navigator.search;

import android.location.Address;

import com.altevo.navigator.utils.Flavors;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted to the UI thread so a search result or a prediction clear is applied to the views of
 * SearchCenterAddressFragment.
 */
public final class SearchResultsTask implements Runnable {
    /**
     * 0 = show the address search results
     * otherwise = clear the prediction list
     */
    public final int mode;
    
    public final Object runnable;

    public SearchResultsTask(Object argRunnable, int argMode) {
        mode = argMode;
        runnable = argRunnable;
    }

    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 expects the fragment itself as the payload, and any other mode expects a
                // ClearPredictionsRunnable; a wrong pairing throws ClassCastException.
                SearchCenterAddressFragment fragment = (SearchCenterAddressFragment)runnable;
                fragment.resultsAdapter.setAddresses(fragment.searchResults);
                fragment.resultsList.setSelection(0);
                // Calls isEmpty before the null check below, so a null searchResults fails here
                // first.
                fragment.searchStatus = (fragment.searchResults.isEmpty()) ?
                        SearchCenterAddressFragment.SearchResultsStatus.SEARCH_NO_RESULTS : SearchCenterAddressFragment.SearchResultsStatus.SEARCH_SUCCESS;

                // Update Adapter
                fragment.updateResultsAdapter(false);

                // Show a notice once when there are no results
                List<Address> searchResults = fragment.searchResults;
                if ((searchResults == null || searchResults.isEmpty()) &&
                        fragment.searchEngine.getPreferenceKey().equals("search_engine_mpfc") &&
                        Flavors.getHereSearchEngineStatus(fragment.getContext()) == Flavors.SearchEngineStatus.ENABLED_WHEN_PURCHASED) {
                    // searchPending keeps the notice to one showing; nothing in this class clears
                    // it again.
                    if (!fragment.searchPending) {
                        fragment.searchPending = true;
                        fragment.showErrorDialog(2132019257);
                    }
                }
                break;
            default:
                fragment = ((SearchCenterAddressFragment.ClearPredictionsRunnable)runnable).fragment;
                SearchCenterPredictionAdapter adapter = fragment.predictionAdapter;
                // A fresh list is assigned instead of clearing the old one, so any other holder of
                // the old list keeps its contents.
                adapter.predictions = new ArrayList<>();
                adapter.notifyDataSetChanged();
                fragment.updateResultsAdapter(false);
                break;
        }
    }
}
