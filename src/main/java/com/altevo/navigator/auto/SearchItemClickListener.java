/*
 * Handles a tap on a search screen row, and `kind` decides how `payload` is read: 0 as an
 * autocomplete item, 1 as an Address, and any other value as parsed intent data. Each routing
 * branch hands the session a destination through startSearchRoute and then executes
 * "ACTION_CALCULATE". In the address branch, separator rows do nothing and button rows rerun the
 * search instead of routing. The payload's type must match the kind, or the cast throws
 * ClassCastException.
 */
package com.altevo.navigator.auto;

import android.location.Address;
import android.util.Pair;

import androidx.car.app.model.OnClickListener;

import com.altevo.navigator.search.AutocompleteItem;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.search.SearchCenterAddressAdapter;
import com.altevo.navigator.search.engine.SearchEngineBase;
import com.altevo.navigator.utils.IntentParser;

import java.util.HashMap;

public final class SearchItemClickListener implements OnClickListener
{
    public final int kind;
    public final SearchScreen screen;
    /**
     * Must be an AutocompleteItem for kind 0, an Address for kind 1 and an IntentParser.IntentData
     * for every other kind.
     */
    public final Object payload;

    public SearchItemClickListener(SearchScreen screen, Object payload, int kind) {
        this.kind = kind;
        this.screen = screen;
        this.payload = payload;
    }

    @Override
    public final void onClick() {
        int i = kind;
        Object obj = payload;
        SearchScreen searchScreen = screen;
        switch (i) {
            case 0:
                // Coordinates are passed to the session as degrees * 3600000
                AutocompleteItem ci = (AutocompleteItem) obj;
                // The casts truncate toward zero, so a latitude of 48.5 becomes 174600000.
                searchScreen.session.startSearchRoute((int) (ci.latitude * 3600000.0), (int) (ci.longitude * 3600000.0), ci.title);
                searchScreen.session.execute("ACTION_CALCULATE");
                return;
            case 1:
                Address addr = (Address) obj;
                SearchScreen.Listener session = searchScreen.session;
                HashMap entries = SearchCenterAddressAdapter.drawableCache;
                SearchEngineBase.Type addressType = SearchEngineBase.getAddressType(addr);
                if (addressType != SearchEngineBase.Type.SEPARATOR) {
                    if (addressType != SearchEngineBase.Type.BUTTON) {
                        String uri = addr.getAddressLine(4);
                        if (uri == null) {
                            uri = "";
                        }
                        Search search = Search.getInstance();
                        search.getDetailSearch(uri);
                        // A non-empty identifier that does not start with 'u' takes its
                        // coordinates from the detail search result, which gives longitude first
                        // and latitude second in scaled units, e.g. 174600000 / 3600000.0 = 48.5
                        // degrees; empty or 'u' identifiers are parsed by applyUriCoordinates
                        // instead.
                        if (!uri.isEmpty() && uri.charAt(0) != 'u') {
                            Pair<Integer, Integer> p = search.getResultCoordinates();
                            addr.setLongitude(((Integer) p.first).intValue() / 3600000.0);
                            addr.setLatitude(((Integer) p.second).intValue() / 3600000.0);
                        } else {
                            SearchEngineBase.applyUriCoordinates(addr, uri);
                        }
                        String title = addr.getAddressLine(5);
                        SearchEngineBase.fillAddress(addr, addr.getAddressLine(3), uri, title, SearchEngineBase.Type.NORMAL);
                        session.startSearchRoute((int) (addr.getLatitude() * 3600000.0), (int) (addr.getLongitude() * 3600000.0), addr.getAddressLine(0));
                        searchScreen.postInvalidate();
                        session.execute("ACTION_CALCULATE");
                        return;
                    } else {
                        // A button row does not route; it reruns the search with the text already
                        // on the screen.
                        searchScreen.runSearch(searchScreen.searchText, true);
                        return;
                    }
                }
                return;
            default:
                IntentParser.IntentData data = (IntentParser.IntentData) obj;
                // The intent values go to the session unchanged, without the degree scaling the
                // other two branches apply.
                searchScreen.session.startSearchRoute(data.latitude, data.longitude, data.name);
                searchScreen.session.execute("ACTION_CALCULATE");
                return;
        }
    }
}
