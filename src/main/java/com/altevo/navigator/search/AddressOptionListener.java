/*
 * Handles a choice in the options dialog for one address row. The action key at index which
 * selects one of three paths: remove the history entry, open the browse search screen, or confirm
 * the address. Confirming first fills in coordinates for LOOGLE-type results, either from the
 * shared Search instance or from a "u:" query. It then stamps the address lines through
 * fillAddress, moves the address to the front of the fragment's history, saves the history and
 * opens the address on the map. The listener works on the fragment's searchHistory list and
 * adapters, so each branch that changes the list also saves it and refreshes a view.
 */
package com.altevo.navigator.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.search.engine.SearchEngineBase;

import java.util.HashMap;

public final class AddressOptionListener implements DialogInterface.OnClickListener {

    /**
     * Captured when the dialog is built. position indexes fragment.searchHistory, and options maps
     * each dialog item index to an action key.
     */
    public final SearchCenterAddressFragment fragment;
    public final String[] options;
    public final int position;
    public final FragmentActivity activity;
    public final String query;
    public final SearchEngineBase.Type engineType;
    public final Address address;
    public final SearchCenterAddressAdapter adapter;

    public AddressOptionListener(SearchCenterAddressFragment argFragment, String[] argOptions, int argPosition,
                                 FragmentActivity argActivity, String argQuery,
                                 SearchEngineBase.Type argEngineType, Address argAddress, SearchCenterAddressAdapter argAdapter) {

        fragment = argFragment;
        options = argOptions;
        position = argPosition;
        activity = argActivity;
        query = argQuery;
        engineType = argEngineType;
        address = argAddress;
        adapter = argAdapter;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // options must be parallel to the dialog items, because which is used directly as the
        // index.
        String key = options[which];
        if (key.equals("search_remove_from_history")) {
            // remove(int) removes by index, so position must still match the list the dialog was
            // opened for.
            fragment.searchHistory.remove(position);
            SearchHistory.getInstance().saveHistory(activity, fragment.searchHistory);
            fragment.historyAdapter.notifyDataSetChanged();
            fragment.updateViewVisibility();
        } else if (key.equals("search_browse")) {
            Search search = Search.getInstance();
            // Sets the shared Search state before SearchActivity starts. Request code 3 routes its
            // result back to this activity's onActivityResult.
            search.pending = true;
            search.selectedId = query;

            // Start SearchActivity for browse request
            Intent intent = new Intent(activity, SearchActivity.class);
            activity.startActivityForResult(intent, 3);
        } else {
            // Only the two LOOGLE types have coordinates filled in here; every other type keeps
            // the coordinates already on the address.
            if (engineType == SearchEngineBase.Type.LOOGLEADR || engineType == SearchEngineBase.Type.LOOGLENEAR) {
                // Load details for the selected result
                Search search = Search.getInstance();
                // Called on the shared instance before getResultCoordinates below.
                search.getDetailSearch(query);

                // Finish the search for results starting with 's'
                if (query.charAt(0) == 's')
                    search.searchResultAction(false);

                // Fill in coordinates from the loaded details, or from the query itself
                if (query.charAt(0) != 'u') {
                    // Integers in 1/3600000 of a degree, with longitude first. For example,
                    // 48600000 becomes 13.5 degrees.
                    Pair<Integer, Integer> coordinates = search.getResultCoordinates();
                    address.setLongitude((double)(coordinates.first / 3600000.0));
                    address.setLatitude((double)(coordinates.second / 3600000.0));
                } else
                    SearchEngineBase.applyUriCoordinates(address, query);
            }

            // Make sure the adapter's address cache is initialised
            HashMap addressCache = SearchCenterAddressAdapter.addressCache;
            String title = address.getAddressLine(5);

            // Fill AddressData
            SearchEngineBase.fillAddress(address, address.getAddressLine (3), query, title, SearchEngineBase.Type.NORMAL);

            // Save last search address
            if (fragment.adapterType == SearchCenterAddressFragment.AdapterType.ADAPTER_SEARCH_HISTORY) {
                // A row from the history list is moved rather than copied: its old entry is
                // removed by index before the address is re-added at the front.
                fragment.searchHistory.remove(position);
            } else {
                // Remove all identical entries
                for (int i = 0; i < fragment.searchHistory.size(); i++) {
                    // Sum of the absolute latitude and longitude differences in degrees. Entries
                    // closer than 0.00001 in total count as the same place.
                    double diff = Math.abs(fragment.searchHistory.get(i).getLatitude() - address.getLatitude()) + Math.abs(fragment.searchHistory.get(i).getLongitude() - address.getLongitude());
                    if (diff < 1e-05) {
                        // The i-- undoes the index shift after a removal, so the element that
                        // moves into slot i is still checked.
                        fragment.searchHistory.remove(i--);
                    }
                }
            }

            // Add address as first entry to search history
            fragment.searchHistory.add(0, address);
            // Saved after the front insert, so the stored order has this address first.
            SearchHistory.getInstance().saveHistory(activity, fragment.searchHistory);
            // Refreshes the adapter passed in, not fragment.historyAdapter, which the removal
            // branch uses.
            adapter.notifyDataSetChanged();

            // Add address to instance and display
            fragment.openResultOnMap(address, key);
        }
    }
}
