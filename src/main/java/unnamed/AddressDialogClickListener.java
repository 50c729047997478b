/*
 * Handles the choice made in the options dialog of one address row: removing the entry from
 * history, browsing it, or picking it as the result. onClick reads the clicked key from options
 * and then uses the row's position, query, search type and Address, which the constructor stores.
 * Removing and picking both edit the fragment's historyItems list and save it through
 * SearchHistory.saveHistory before refreshing an adapter. Browsing instead hands the query to the
 * Search singleton and opens SearchActivity.
 */
package unnamed;

import com.altevo.navigator.search.engine.SearchEngineBase;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.search.Search;
import com.altevo.navigator.search.SearchCenterAddressAdapter;
import com.altevo.navigator.search.SearchActivity;
import com.altevo.navigator.search.SearchCenterAddressFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class AddressDialogClickListener implements DialogInterface.OnClickListener {
    public final SearchCenterAddressFragment fragment;
    public final String[] options;
    public final int position;
    public final FragmentActivity activity;
    public final String query;
    public final int searchType;
    public final Address address;
    public final SearchCenterAddressAdapter adapter;

    public AddressDialogClickListener(SearchCenterAddressFragment fragment, String[] options, int position, FragmentActivity activity, String query, int searchType, Address address, SearchCenterAddressAdapter adapter) {
        this.fragment = fragment;
        this.options = options;
        this.position = position;
        this.activity = activity;
        this.query = query;
        this.searchType = searchType;
        this.address = address;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String option = this.options[which];
        boolean removeFromHistory = option.equals("search_remove_from_history");
        SearchCenterAddressFragment fragment = this.fragment;
        int position = this.position;
        FragmentActivity activity = this.activity;
        if (removeFromHistory) {
            // Removal is by index, so position must still point at this entry; the list is saved
            // before the history adapter is notified and the visibility updated.
            fragment.historyItems.remove(position);
            SearchHistory.getInstance();
            ArrayList historyItems = fragment.historyItems;
            SearchHistory.saveHistory(activity, historyItems);
            fragment.historyAdapter.notifyDataSetChanged();
            fragment.updateViewVisibility();
            return;
        }
        boolean browse = option.equals("search_browse");
        String query = this.query;
        if (browse) {
            Search search = Search.getInstance();
            // The shared Search instance gets resultsPending and selectedId before SearchActivity
            // starts, and its result returns to the activity under request code 3.
            search.resultsPending = true;
            search.selectedId = query;
            activity.startActivityForResult(new Intent(activity, SearchActivity.class), 3);
            return;
        }
        int searchType = this.searchType;
        Address address = this.address;
        // Only search types 2 and 3 refine the address first; query must be non-empty here because
        // its first character is read.
        if (searchType == 2 || searchType == 3) {
            Search search = Search.getInstance();
            search.getDetailSearch(query);
            if (query.charAt(0) == 's') {
                search.doResultAction(false);
            }
            if (query.charAt(0) != 'u') {
                Pair resultCoordinates = search.getResultCoordinates();
                // The integer is divided by 3,600,000 in float arithmetic before widening to
                // double, so 180,000,000 becomes 50.0.
                address.setLongitude(((Integer) resultCoordinates.first).intValue() / 3600000.0f);
                address.setLatitude(((Integer) resultCoordinates.second).intValue() / 3600000.0f);
            } else {
                SearchEngineBase.applyUriCoordinates(address, query);
            }
        }
        HashMap addressCache = SearchCenterAddressAdapter.drawableCache;
        String addressLine = address.getAddressLine(5);
        SearchEngineBase.fillAddress(address, address.getAddressLine(3), query, addressLine, SearchEngineBase.Type.NORMAL);
        // In adapter mode 2 (history) the entry at position is removed and re-added below, which moves it to
        // the top.
        if (fragment.currentMode == 2) {
            fragment.historyItems.remove(position);
        } else {
            // drop history entries at the same location
            for (int i = 0; i < fragment.historyItems.size(); i++) {
                double latitudeDiff = Math.abs(((Address) fragment.historyItems.get(i)).getLatitude() - address.getLatitude());
                // Closeness is the sum of the absolute latitude and longitude gaps: 0.000003 plus
                // 0.000004 is 0.000007, below 1e-05, so that entry goes; i-- keeps the element
                // that shifts into slot i from being skipped.
                if (Math.abs(((Address) fragment.historyItems.get(i)).getLongitude() - address.getLongitude()) + latitudeDiff < 1e-05) {
                    fragment.historyItems.remove(i);
                    i--;
                }
            }
        }
        // The picked address goes to index 0 so it heads the history, and the list is saved before
        // the adapter refresh and returnResult.
        fragment.historyItems.add(0, address);
        SearchHistory.getInstance();
        ArrayList historyItems = fragment.historyItems;
        SearchHistory.saveHistory(activity, historyItems);
        this.adapter.notifyDataSetChanged();
        fragment.returnResult(address, option);
    }
}
