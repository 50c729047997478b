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
     * otherwise = clear the address list (the payload is the fragment)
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
                // Both modes expect the fragment itself as the payload; another payload throws
                // ClassCastException.
                SearchCenterAddressFragment fragment = (SearchCenterAddressFragment)runnable;
                // Calls isEmpty before the null check below, so a null searchResults fails here
                // first. 3 = results, 4 = none.
                fragment.searchStatus = (fragment.searchResults.isEmpty()) ? 4 : 3;

                // Update Adapter: the mode first, then the rows
                fragment.updateResults(false);
                fragment.addressAdapter.setAddresses(fragment.searchResults);
                fragment.addressAdapter.notifyDataSetChanged();
                fragment.resultsList.setSelection(0);
                fragment.updateViewVisibility();

                // Show a notice once when there are no results
                List<Address> searchResults = fragment.searchResults;
                if ((searchResults == null || searchResults.isEmpty()) &&
                        fragment.searchEngine.getPreferenceKey().equals("search_engine_mpfc") &&
                        Flavors.getHereSearchEngineStatus(fragment.getContext()) == Flavors.SearchEngineStatus.ENABLED_WHEN_PURCHASED) {
                    // searchPending keeps the notice to one showing; nothing in this class clears
                    // it again.
                    if (!fragment.searchPending) {
                        fragment.searchPending = true;
                        fragment.showPurchaseDialog(2132019257);
                    }
                }
                break;
            default:
                fragment = (SearchCenterAddressFragment) runnable;
                // A fresh list is assigned instead of clearing the old one, so any other holder of
                // the old list keeps its contents.
                fragment.addressAdapter.setAddresses(new ArrayList<>());
                fragment.addressAdapter.notifyDataSetChanged();
                fragment.updateResults(false);
                break;
        }
    }
}
