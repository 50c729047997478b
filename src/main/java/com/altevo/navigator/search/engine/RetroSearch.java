/*
 * A search engine that also drives a list in the fragment. The constructor installs its own
 * adapter and click listener and then builds the rows with populate. The rows are: a header,
 * address fields from the last saved search context (or "-" placeholders), a second header, and
 * the saved history entries in reverse of the order getHistoryFiles returns. Tapping an address
 * row records the chosen field in the shared SearchCommon and opens SearchActivity. Tapping a
 * history row opens a dialog whose HistoryActionListener drops the row, rebuilds the list from
 * that entry, or returns the entry's place to the fragment. populate builds rows only while
 * initialized is false, so callers reset that flag first.
 */
package com.altevo.navigator.search.engine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.search.SearchActivity;
import com.altevo.navigator.search.SearchCenterAddressFragment;
import com.altevo.navigator.search.SearchCommon;
import com.altevo.navigator.utils.Flavors;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.HistoryItem;

public class RetroSearch extends SearchEngineBase {

    public final Search search;
    public final SearchCommon searchCommon;
    public final ListView listView;
    public final SearchCenterAddressFragment fragment;
    public final Search.SearchMode searchMode;
    /**
     * Whether the address rows show saved context fields. A tap on an address row also uses it to
     * decide whether searchCommon.index is set.
     */
    public boolean historyEnabled = false;
    /**
     * Guards populate, so the rows are built once until this is reset to false.
     */
    public boolean initialized;
    /**
     * The history row whose dialog is open; HistoryActionListener reads it when an action is
     * picked.
     */
    public CenterItem selectedItem = null;

    public RetroSearch(SearchCenterAddressFragment argFragment, ListView argListView) {
        // Passes no parent engine.
        super(null);
        fragment = argFragment;
        search = Search.getInstance();
        searchCommon = SearchCommon.getInstance();
        listView = argListView;

        // The listener and adapter must be set before populate, which casts listView.getAdapter()
        // to SearchCenterAdapter.
        argListView.setOnItemClickListener(new AddressListener());
        argListView.setAdapter(new SearchCenterAdapter(fragment.getActivity().getLayoutInflater()));

        // Resets the shared Search selection and pending flag each time an instance is built.
        search.selectedId = "-";
        search.resultsPending = false;
        // Assigned before populate, which uses the mode's ordinal plus 1 as the saved-context and
        // history slot.
        searchMode = Search.SearchMode.ADDRESS;

        initialized = false;
        populate(false);
    }

    public class AddressListener implements AdapterView.OnItemClickListener {

        public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

            // Records the mode in the shared SearchCommon before either branch runs.
            searchCommon.searchMode = searchMode;

            ListView list = listView;
            // Position 0 is the header, so the first address row is position 1.
            CenterItem item = ((SearchCenterAdapter) list.getAdapter()).items.get(position);

            if (item.type == CenterItem.ItemType.ADDRESS) {
                // Address selected, jump to search activity
                if (historyEnabled) {
                    if (searchMode == Search.SearchMode.ADDRESS) {
                        // Maps list position to field index: 1 to 0, 2 to 1, 3 to 2. ADDRESS mode
                        // has three field rows; the other branch also maps position 4, matching
                        // the four rows populate builds for POI.
                        if (position == 1)
                            searchCommon.index = 0;
                        else if (position == 2)
                            searchCommon.index = 1;
                        else if (position == 3)
                            searchCommon.index = 2;
                    } else {
                        if (position == 1)
                            searchCommon.index = 0;
                        else if (position == 2)
                            searchCommon.index = 1;
                        else if (position == 3)
                            searchCommon.index = 2;
                        else if (position == 4)
                            searchCommon.index = 3;
                    }
                    // active is true only when a saved context is shown. Otherwise index keeps
                    // whatever value it had before.
                    searchCommon.active = true;
                } else
                    searchCommon.active = false;


                // Uses request code 3, the same code as the browse action in
                // AddressOptionListener.
                Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
                fragment.getActivity().startActivityForResult(intent, 3);
            }
            else if (item.type == CenterItem.ItemType.HISTORY) {
                // History item selected, show options
                selectedItem = ((SearchCenterAdapter) listView.getAdapter()).items.get(position);
                // keys holds action keys and the next array holds the labels shown; the two are
                // used as parallel arrays.
                String[] keys = fragment.getResources().getStringArray(2130903101);
                String[] items = fragment.getResources().getStringArray(2130903102);
                String[] searchKeys = new String[keys.length + 2];
                String[] searchItems = new String[items.length + 2];
                System.arraycopy(keys, 0, searchKeys, 0, keys.length);
                System.arraycopy(items, 0, searchItems, 0, items.length);
                // Append "search again" and "remove from history" actions
                searchKeys[keys.length] = "action_search_again";
                // Labels are stored at index keys.length, so the label array must be exactly as
                // long as keys, or the appended entries overflow or leave gaps.
                searchItems[keys.length] = fragment.getResources().getString(2132019067);
                searchKeys[keys.length + 1] = "action_remove_from_search_history";
                searchItems[keys.length + 1] = fragment.getResources().getString(2132019124);
// Concatenate strings

                String historyItemString = selectedItem.title + "\n" +
                        selectedItem.subtitle + "\n" +
                        selectedItem.detail;

                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                // Joins title, street and region on three lines; empty fields give blank lines.
                builder.setTitle(historyItemString);
                builder.setIcon(2131231376);
                // The listener gets searchKeys, so the dialog's index which maps back to an action
                // key.
                builder.setItems(searchItems, new HistoryActionListener(searchKeys));
                builder.show();
            }
        }
    }

    @Override
    public boolean isLocal() { return false; }

    @Override
    public String getPreferenceKey() { return "search_engine_mpfc_old"; }

    @Override
    public String getDisplayName() { return "Routewise multiline"; }

    @Override
    public String getName() { return "routewise"; }

    @Override
    public Flavors.SearchEngineStatus getStatus(Context context) { return Flavors.SearchEngineStatus.ENABLED_ALWAYS; }

    @Override
    public boolean supportsFallback() { return true; }

    /**
     * The action chosen for a history entry: search again from its context, drop it from the list,
     * or hand its place to the caller with the chosen result action.
     */
    public class HistoryActionListener implements DialogInterface.OnClickListener {
        public final String[] keys;

        public HistoryActionListener(String[] keys) {
            this.keys = keys;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which indexes the keys array that was built alongside the dialog labels.
            String key = keys[which];
            SearchCenterAdapter adapter = (SearchCenterAdapter) listView.getAdapter();
            if (key.equals("action_remove_from_search_history")) {
                // the engine keeps no call to delete a history entry: it leaves this list only
                adapter.items.remove(selectedItem);
                adapter.notifyDataSetChanged();
                return;
            }
            // Both remaining branches depend on this load. Search again rebuilds the rows from
            // getLoadedContextFields, and any other key reads getResultCoordinates.
            search.loadHistoryFile(selectedItem.historyId, searchMode == Search.SearchMode.POI);
            if (key.equals("action_search_again")) {
                // the list is rebuilt from the context just loaded from the history entry
                initialized = false;
                // force makes historyEnabled true even when loadLastSavedContext would fail. An
                // empty field array still falls back to placeholders.
                populate(true);
                listView.smoothScrollToPosition(0);
                return;
            }
            // the loaded entry's place, longitude first, in 1/3600000 degrees
            Pair<Integer, Integer> coordinates = search.getResultCoordinates();
            Address address = new Address(Locale.getDefault());
            // Example: first = 48600000 and second = 187200000 give longitude 13.5 and latitude
            // 52.0.
            address.setLongitude(coordinates.first / 3600000.0);
            address.setLatitude(coordinates.second / 3600000.0);
            address.setAddressLine(0, selectedItem.title);
            // Any other key from the resource array is passed through together with the address.
            fragment.returnResult(address, key);
        }
    }

    /**
     * historyEnabled is recomputed on every call, but the rows are rebuilt only when initialized
     * is false. A second call without a reset changes only that flag.
     */
    public void populate(boolean force) {
        // Use the saved search context when forced or when one is available
        historyEnabled = force || search.loadLastSavedContext(searchMode.ordinal() + 1);
        if (!initialized) {
            initialized = true;

            ArrayList<CenterItem> items = new ArrayList<>();
            Resources resources = fragment.getResources();

            // First section - header
            String dividerTitle  = resources.getString(2132019071);
            CenterItem divider = new CenterItem();
            divider.title = dividerTitle;
            divider.type = CenterItem.ItemType.DIVIDER;
            items.add(divider);

            // Four null slots, read only when historyEnabled is true. With placeholders, "-" is
            // shown instead.
            String[] fromCurrentLocation = new String[4];
            if (historyEnabled) {
                fromCurrentLocation = search.getLoadedContextFields(searchMode.ordinal() + 1);
                // An empty field array means there is no usable context, so placeholders are shown
                // even when force was set.
                if (fromCurrentLocation.length == 0) {
                    // No saved context fields, show placeholders instead
                    historyEnabled = false;
                    fromCurrentLocation = new String[4];
                }
            }
            // A non-empty context array must hold at least three fields in ADDRESS mode and four
            // in POI mode, since the code indexes up to 2 or 3.
            items.add(CenterItem.create(resources.getString(2132019070), historyEnabled ? fromCurrentLocation[0] : "-"));
            items.add(CenterItem.create(resources.getString(2132019069), historyEnabled ? fromCurrentLocation[1] : "-"));

            // POI mode inserts field 3 before field 2, so its rows appear in the order 0, 1, 3, 2.
            if (searchMode == Search.SearchMode.POI) {
                items.add(CenterItem.create(resources.getString(2132019074), historyEnabled ? fromCurrentLocation[3] : "-"));
            }

            if (searchMode == Search.SearchMode.POI) {
                items.add(CenterItem.create(resources.getString(2132017161), historyEnabled ? fromCurrentLocation[2] : "-"));
            } else {
                items.add(CenterItem.create(resources.getString(2132019073), historyEnabled ? fromCurrentLocation[2] : "-"));
            }

            // History section - header
            String lastSearchTitle = resources.getString(2132019072);
            divider = new CenterItem();
            divider.title = lastSearchTitle;
            divider.type = CenterItem.ItemType.DIVIDER;
            items.add(divider);

            ArrayList<HistoryItem> searchHistoryItems = search.getHistoryFiles(searchMode.ordinal() + 1);
            // Iterates from the last entry to the first. With 3 entries, rows are added for items
            // 2, 1, 0.
            for (int i = searchHistoryItems.size() - 1; i >= 0; i--) {
                HistoryItem item = searchHistoryItems.get(i);
                CenterItem centerItem = new CenterItem();
                centerItem.title = item.name;
                centerItem.subtitle = item.street;
                centerItem.detail = item.region;
                centerItem.type = CenterItem.ItemType.HISTORY;
                // historyId is passed to loadHistoryFile when an action is chosen for this row.
                centerItem.historyId = item.index;
                centerItem.searchText = item.line;
                items.add(centerItem);
            }

            // Populate adapter
            SearchCenterAdapter adapter = (SearchCenterAdapter) listView.getAdapter();
            // Replaces the whole list, then redraws it.
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One list row. Text fields default to empty strings, so getView can set text without null
     * checks; historyId stays -1 except on history rows.
     */
    public static class CenterItem {
        public enum ItemType {
            NONE,
            ADDRESS,
            HISTORY,
            DIVIDER
        }

        public ItemType type = ItemType.NONE;
        public String title = "";
        public String subtitle = "";
        public String detail = "";
        public int historyId = -1;
        public String searchText = "";

        /**
         * Builds an address-field row with the label in title and the field value or "-" in
         * subtitle.
         */
        public static CenterItem create(String locationTitle, String addressText) {
            CenterItem value = new CenterItem();
            value.title = locationTitle;
            value.subtitle = addressText;
            value.type = ItemType.ADDRESS;
            return value;
        }
    }

    public class SearchCenterAdapter extends BaseAdapter {

        public final LayoutInflater inflater;
        public ArrayList<CenterItem> items = new ArrayList<>();

        public SearchCenterAdapter(LayoutInflater inflater) {
            super();
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are positions, so they shift when a history row is removed.
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // Three view types, matching the ADDRESS, HISTORY and DIVIDER cases below. NONE falls
            // back to BaseAdapter's default type of 0.
            return 3;
        }

        @Override
        public int getItemViewType(int i) {
            switch (items.get(i).type) {
                case ADDRESS:
                    return 0;
                case HISTORY:
                    return 1;
                case DIVIDER:
                    return 2;
            }
            return super.getItemViewType(i);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // convertView is reused only when it is non-null. The list hands back views of the
            // same view type, so the ids looked up below exist in it.
            View view = convertView;
            CenterItem item = items.get(i);
            // A null item returns convertView unchanged, which may itself be null.
            if (item == null)
                return view;
            if (item.type == CenterItem.ItemType.ADDRESS) {
                if (view == null) {
                    // Inflated without a parent; with a null root, the attachToRoot flag has no
                    // effect.
                    view = inflater.inflate(2131624149, null, true);
                }
                TextView textView = view.findViewById(R.id.title);
                textView.setText(item.title);
                textView = view.findViewById(R.id.text);
                textView.setText(item.subtitle);
            } else if (item.type == CenterItem.ItemType.HISTORY) {
                if (view == null) {
                    view = inflater.inflate(2131624150, null, true);
                }
                TextView textView = view.findViewById(R.id.line1);
                textView.setText(item.title);
                textView = view.findViewById(R.id.line2);
                textView.setText(item.subtitle);
                textView = view.findViewById(R.id.line3);
                textView.setText(item.detail);
            } else if (item.type == CenterItem.ItemType.DIVIDER) {
                if (view == null) {
                    view = inflater.inflate(2131624122, null, true);
                }
                TextView textView = view.findViewById(R.id.title);
                textView.setText(item.title);
            }
            return view;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the list ask isEnabled for each row, so dividers are not
            // clickable.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return items.get(position).type != CenterItem.ItemType.DIVIDER;
        }
    }

}
