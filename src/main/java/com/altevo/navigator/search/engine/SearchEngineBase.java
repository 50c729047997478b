package com.altevo.navigator.search.engine;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.map.MapViewCache;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.utils.Flavors;

public abstract class SearchEngineBase {
    public final SearchEngineBase parent;

    public SearchEngineBase(SearchEngineBase argParent) {
        parent = argParent;
    }

    public abstract boolean isLocal();

    public abstract String getPreferenceKey();

    public abstract String getDisplayName();

    public void reset() {
    }

    public abstract String getName();

    public abstract Flavors.SearchEngineStatus getStatus(Context context);

    public abstract boolean supportsFallback();

    public static void fillAddress(Address address, String description, String query, String title, SearchEngineBase.Type type) {
        int maxAddressLineIndex = address.getMaxAddressLineIndex();
        while (++maxAddressLineIndex <= 6)
            address.setAddressLine(maxAddressLineIndex, "");
        address.setAddressLine(3, description);
        address.setAddressLine(4, query);
        address.setAddressLine(5, title);
        address.setAddressLine(6, type.toString());
        if (address.getFeatureName() == null)
            address.setFeatureName("");
    }

    public static void applyUriCoordinates(Address address, String uri) {
        if (uri != null) {
            if (uri.startsWith("u:")) {
                // Expects "u:" then comma-separated fields, with longitude in the second and
                // latitude in the third. For example, "u:1,48600000,187200000" gives 13.5 and
                // 52.0. Fewer than three fields leaves the address unchanged.
                String[] tokens = uri.split(",");
                if (tokens.length >= 3) {
                    address.setLongitude((double)(Integer.parseInt(tokens[1]) / 3600000.0));
                    address.setLatitude((double)(Integer.parseInt(tokens[2]) / 3600000.0));
                }
            }
        }
    }

    public static int getHistoryHintRes() {
        if (Search.getInstance().nearPositions.size() > 1)
            return 2132018315;
        else
            return 2132018316;
    }

    public static SearchEngineBase.Type getAddressType(Address address) {
        String category = address.getAddressLine(6);
        if (category != null)
            return SearchEngineBase.Type.valueOf(category);
        return SearchEngineBase.Type.SEPARATOR;
    }

    public static void updateSearchLocation (Context context) {
        synchronized(PlayerBase.lock) {
            Search search = Search.getInstance();
            GPS2 gps = GPS2.getInstance(context);
            Location location = gps.getLocation();

            // Positions are passed in 1/3600000 of a degree
            search.resetNear();
            search.addNearPosition(MapViewCache.longitude, MapViewCache.latitude);
            if (location != null)
                search.addNearPosition((int)(location.getLongitude() * 3600000.0), (int)(location.getLatitude() * 3600000.0));
        }
    }

    public enum Type {
        NORMAL,
        LOOGLEADR,
        LOOGLENEAR,
        SEPARATOR,
        BUTTON
    }
}
