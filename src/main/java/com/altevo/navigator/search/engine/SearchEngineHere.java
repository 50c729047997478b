/*
 * Runs HERE SDK place searches and turns the SDK's callbacks into blocking calls. Each request
 * registers a SearchTask under a fresh id in the static pendingTasks map, starts the query with a
 * HereSearchCallback bound to that task, waits in waitForTask, then reads task.results and removes
 * the entry. suggest runs a category query filtered by the typed text and returns sorted rows with
 * distance text behind a header row. search runs a free-text query over a circle around the
 * position and returns sorted rows without distance. Places lacking coordinates are dropped by
 * both.
 */
package com.altevo.navigator.search.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.google.android.gms.maps.model.LatLng;
import com.here.sdk.core.GeoCircle;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.search.CategoryQuery;
import com.here.sdk.search.Place;
import com.here.sdk.search.PlaceCategory;
import com.here.sdk.search.SearchCallback;
import com.here.sdk.search.SearchError;
import com.here.sdk.search.SearchOptions;
import com.here.sdk.search.TextQuery;
import com.altevo.navigator.R;
import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.map.MapViewCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.MultiModeComparator;

public class SearchEngineHere extends SearchEngineHereBase implements SearchInterface {
    /**
     * Created on first construction and shared by all instances, with entries keyed by ids drawn
     * from init_pending.
     */
    public static SparseArray pendingTasks;

    public SearchEngineHere(Context context, SearchEngineLoogle parent) {
        super(context, parent);

        if (pendingTasks == null) {
            pendingTasks = new SparseArray();
        }
    }

    public static class SearchTask extends SearchEngineHereBase.Task {
        /**
         * Stays null until the callback sets it; both readers treat null as no results.
         */
        public List results = null;
    }

    @Override
    public final ArrayList suggest(Context context, String substr) {
        updateSearchLocation(context);

        SearchOptions options = new SearchOptions();
        options.languageCode = getLanguageCode();
        options.maxItems = 50;

        ArrayList<PlaceCategory> categories = new ArrayList<>();
        categories.add(new PlaceCategory("500"));
        categories.add(new PlaceCategory("900"));
        categories.add(new PlaceCategory("700"));
        categories.add(new PlaceCategory("100"));
        categories.add(new PlaceCategory("800"));
        categories.add(new PlaceCategory("200"));
        categories.add(new PlaceCategory("550"));
        categories.add(new PlaceCategory("350"));
        categories.add(new PlaceCategory("600"));
        categories.add(new PlaceCategory("300"));
        categories.add(new PlaceCategory("400"));
        categories.add(new PlaceCategory("400-4300"));

        CategoryQuery query = new CategoryQuery(categories,
                new CategoryQuery.Area(getCoordinates(context)));
        // The typed text is set as the category query's filter rather than sent as a text query,
        // so only places in the listed categories can come back.
        query.filter = substr;

        // The pre-increment gives each request a new id. The task must be in the map before the
        // search starts so that waitForTask can find it by that id.
        int id = ++init_pending;
        SearchTask task = new SearchTask();
        pendingTasks.put(id, task);
        initEngine(context);
        // Search places by category
        engine.searchByCategory(query, options, new HereSearchCallback(task, 0));

        // Blocks until the callback sets done; task.results is read only after this returns.
        waitForTask(pendingTasks, id);

        ArrayList list = new ArrayList();

        // With null or empty results the list comes back empty, without a header row.
        if (task.results != null && !task.results.isEmpty()) {
            // add items separator (section header)
            Address item = new Address(Locale.getDefault());
            item.setAddressLine(0, context.getString(getHistoryHintRes()));
            fillAddress(item, "", "", "", Type.SEPARATOR);
            list.add(item);

            LatLng position;
            Location location = GPS2.getInstance(context).getLocation();
            if (location != null
                    && location.getLatitude() >= -180.0 && location.getLatitude() <= 180.0
                    && location.getLongitude() >= -180.0 && location.getLongitude() <= 180.0) {
                position = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                // The same fallback getCurrentLocation uses: MapViewCache coordinates divided by
                // 3600000 when the GPS fix is missing or out of range.
                position = new LatLng(MapViewCache.latitude / 3600000f, MapViewCache.longitude / 3600000f);
            }

            // The chosen position is handed to the comparator, so sorting and the distances below
            // use the same point.
            Collections.sort(task.results, new MultiModeComparator(position, 3));

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String units = prefs.getString(context.getString(R.string.cfg_app_unitsystem), "1");
            // A missing unit setting counts as metric, as does the stored string "1".
            boolean useMetric = units == null || units.equals("1");

            // iterate over matches
            Iterator<com.here.sdk.search.Place> iter = task.results.iterator();
            while (iter.hasNext()) {
                com.here.sdk.search.Place place = iter.next();
                GeoCoordinates coords = place.getGeoCoordinates();
                // A place without coordinates is skipped, so if no result has them the list holds
                // only the header row.
                if (coords != null) {
                    // get distance
                    float dist[] = new float[1];
                    Location.distanceBetween(coords.latitude, coords.longitude, position.latitude, position.longitude, dist);
                    // convert distance to string representation
                    String un = useMetric ? "km" : "mls";
                    float fudist = dist[0] / 1000f;
                    if (!useMetric)
                        fudist /= 1.609f;
                    String distance;
                    if (fudist >= 100.0) {
                        distance = String.valueOf((int) (fudist)) + " " + un;
                    } else if (fudist >= 10.0) {
                        distance = String.format(Locale.US, "%.1f %s", fudist, un);
                    } else {
                        distance = String.format(Locale.US, "%.2f %s", fudist, un);
                    }

                    // Each place gets its own Address, and the header created above stays at index
                    // 0.
                    item = new Address(Locale.getDefault());
                    item.setLatitude(coords.latitude);
                    item.setLongitude(coords.longitude);
                    item.setAddressLine(0, place.getTitle());
                    item.setAddressLine(1, place.getAddress().addressText);
                    item.setFeatureName(distance);
                    fillAddress(item, "", "", "", Type.NORMAL);

                    list.add(item);
                }
            }
        }

        // The entry is removed only after results are read, so the static map does not keep
        // finished tasks.
        pendingTasks.remove(id);

        return list;
    }

    @Override
    public final ArrayList search(Context context, String substr) {
        updateSearchLocation(context);

        GeoCoordinates position;
        Location location = GPS2.getInstance(context).getLocation();
        if (location != null
                && location.getLatitude() >= -180.0 && location.getLatitude() <= 180.0
                && location.getLongitude() >= -180.0 && location.getLongitude() <= 180.0) {
            position = new GeoCoordinates(location.getLatitude(), location.getLongitude());
        } else {
            position = new GeoCoordinates(MapViewCache.latitude / 3600000f, MapViewCache.longitude / 3600000f);
        }
        // The text query is bounded to a circle of radius 20000000 around the position chosen
        // above.
        GeoCircle geoCircle = new GeoCircle(position, 20000000);

        SearchOptions options = new SearchOptions();

        TextQuery query = new TextQuery(substr, new TextQuery.Area(geoCircle));
        options.languageCode = getLanguageCode();
        options.maxItems = 50;

        int id = ++init_pending;
        SearchTask task = new SearchTask();
        pendingTasks.put(id, task);
        initEngine(context);
        engine.searchByText(query, options, new HereSearchCallback(task, 1));

        waitForTask(pendingTasks, id);

        ArrayList list = new ArrayList();

        // Null results give an empty list. Unlike suggest, search adds no header row, and the
        // comparator receives this engine rather than a position.
        if (task.results != null) {
            Collections.sort(task.results, new MultiModeComparator(this, 4));
            // iterate over matches
            Iterator<com.here.sdk.search.Place> iter = task.results.iterator();
            while (iter.hasNext()) {
                com.here.sdk.search.Place place = iter.next();
                GeoCoordinates coords = place.getGeoCoordinates();
                if (coords != null) {
                    Address item = new Address(Locale.getDefault());
                    item.setLatitude(coords.latitude);
                    item.setLongitude(coords.longitude);
                    item.setAddressLine(0, place.getTitle());
                    item.setAddressLine(1, place.getAddress().addressText);
                    // These rows get no distance feature name, unlike the rows from suggest.
                    fillAddress(item, "", "", "", Type.NORMAL);

                    list.add(item);
                }
            }
        }

        pendingTasks.remove(id);

        return list;
    }

    @Override
    public final boolean isLocal() {
        return false;
    }

    @Override
    public final String getDisplayName() {
        return "Here";
    }

    @Override
    public final String getPreferenceKey() {
        return "search_engine_here";
    }
}
