/*
 * Runs blocking place searches with the HERE SDK search engine and returns the places as android
 * Address objects. listPaths searches a fixed category list around the current coordinates,
 * filtered by the given text. listFiles runs a free text query inside a large circle around the
 * last GPS fix or the map position. Each search takes a new token from engineMode and stores a
 * SearchTask under it in the static placesCache. It then starts the asynchronous search with a
 * callback holding that task, reads the task's results after waitForResult, and removes the token.
 * listPaths also adds a header row and a distance label to each place.
 */
package unnamed;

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
import com.here.sdk.search.SearchOptions;
import com.here.sdk.search.TextQuery;
import com.altevo.navigator.R;
import com.altevo.navigator.search.engine.HereSearchCallback;
import com.altevo.navigator.search.engine.SearchEngineHere;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A provider for Here search engine.
 */
public final class HereSearchEngine extends HereSearchProvider implements RouteFileLister {
    /**
     * Pending search results, each associated with an integer token that identifies the request.
     */
    public static SparseArray placesCache;

    /**
     * Constructor.
     *
     * @param context  Android context
     * @param provider search engine
     */
    public HereSearchEngine(Context context, OneLineSearchEngine provider) {
        super(context, provider);

        // Only the first instance creates the static cache; later instances share it, so tokens
        // from every instance go into one map.
        if (placesCache == null) {
            placesCache = new SparseArray<>();
        }
    }

    @Override
    public final ArrayList listPaths(Context context, String s) {
        // Both searches call Session.updateSearchLocation before building their query.
        Session.updateSearchLocation(context);

        // Perform the request to search for a category.
        SearchOptions options = new SearchOptions();
        options.languageCode = getLanguageCode();

        // At most 50 places are requested.
        options.maxItems = 50;
        List<PlaceCategory> baseQuery = new ArrayList<>();
        baseQuery.add(new PlaceCategory("500"));
        baseQuery.add(new PlaceCategory("900"));
        baseQuery.add(new PlaceCategory("700"));
        baseQuery.add(new PlaceCategory("100"));
        baseQuery.add(new PlaceCategory("800"));
        baseQuery.add(new PlaceCategory("200"));
        baseQuery.add(new PlaceCategory("550"));
        baseQuery.add(new PlaceCategory("350"));
        baseQuery.add(new PlaceCategory("600"));
        baseQuery.add(new PlaceCategory("300"));
        baseQuery.add(new PlaceCategory("400"));
        baseQuery.add(new PlaceCategory("400-4300"));

        CategoryQuery.Area area = new CategoryQuery.Area(
                getCurrentCoordinates(context));

        CategoryQuery query = new CategoryQuery(
                baseQuery,
                area);
        // The text s is set as the filter, so it narrows the places found within the listed
        // categories.
        query.filter = s;

        // Get request id and increment.
        int token = ++engineMode;

        // The token is engineMode after pre-increment, so each request gets a new key, and
        // tokenCache is registered under it before the search is started.
        SearchEngineHere.SearchTask tokenCache = new SearchEngineHere.SearchTask();

        placesCache.put(token, tokenCache);

        // initialize search engine, if not yet done
        initEngine(context);

        // perform the search operation
        searchEngine.searchByCategory(query, options, new HereSearchCallback(tokenCache, 0));

        // Results are read only after waitForResult returns for this token, from the same task
        // handed to the HereSearchCallback.
        waitForResult(placesCache, token);

        ArrayList<Address> addresses = new ArrayList<>();

        // The header row is added only when there is at least one place, so an empty search
        // returns an empty list.
        if (tokenCache.results != null && !tokenCache.results.isEmpty()) {

            // as the first item add a header
            String title = context.getString(Session.getNearLabelResId());
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, title);

            Session.fillAddressLines(address,
                    "",
                    "",
                    "",
                    4);

            addresses.add(address);

            // get current location
            GpsLocationTracker m_gpsLocationTracker = GpsLocationTracker.getInstance(context);
            Location location = m_gpsLocationTracker.getLastLocation();

            LatLng latLng;
            // The last GPS fix is used when it is present and within the checked range; otherwise
            // the map position, divided by 3600000, gives the reference point for sorting and
            // distances.
            if (location != null && (location.getLatitude() >= -180 && location.getLatitude() <= 180) && (location.getLongitude() >= -180 && location.getLongitude() <= 180)) {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                latLng = new LatLng(MapPosition.getLatitude() / 3600000f, MapPosition.getLongitude() / 3600000f);
            }

            // sort results
            Collections.sort(tokenCache.results, new FileDateComparator(latLng, (byte) 3));
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String kilometersMiles2 = sharedPreferences.getString(
                    context.getString(R.string.cfg_app_unitsystem), "1");

            boolean kilometersMiles;
            // A missing key reads as the default "1", and "1" or null means kilometres; any other
            // stored value switches to miles.
            kilometersMiles = (kilometersMiles2 == null || kilometersMiles2.equals("1"));

            // convert results into an array of addresses
            for (Place place : (List<Place>) tokenCache.results) {
                GeoCoordinates geoCoordinates = place.getGeoCoordinates();
                // Places without coordinates are skipped, so the list can be shorter than the
                // result list.
                if (geoCoordinates == null) {
                    continue;
                }

                // distance from the current location
                float distance[] = new float[1];
                // distanceBetween writes the distance in metres into distance[0].
                Location.distanceBetween(
                        geoCoordinates.latitude,
                        geoCoordinates.longitude,
                        latLng.latitude, latLng.longitude, distance);

                String units;
                units = kilometersMiles ? "km" : "mls";
                // For example, 12345 m is 12.345 km and prints as "12.3 km", or 12.345 / 1.609 ≈
                // 7.67 and prints as "7.67 mls"; from 100 upward the value is truncated, so 150.9
                // shows as "150 km".
                float dist = distance[0] / 1000;
                dist = kilometersMiles ? dist : dist / 1.609f;

                String distString;
                if (dist >= 100.0) {
                    distString = (int) dist + " " + units;
                } else if (dist >= 10.0) {
                    // Locale.US keeps a dot as the decimal separator whatever the device locale.
                    distString = String.format(Locale.US, "%.1f %s", dist, units);
                } else {
                    distString = String.format(Locale.US, "%.2f %s", dist, units);
                }

                address = new Address(
                        Locale.getDefault());
                address.setLatitude(geoCoordinates.
                        latitude);
                address.setLongitude(geoCoordinates.
                        longitude);
                address.setAddressLine(0, place.getTitle());
                address.setAddressLine(1, place.getAddress().
                        addressText);
                // The formatted distance is stored as the feature name of each place's address.
                address.setFeatureName(distString);

                Session.fillAddressLines(address,
                        "",
                        "",
                        "",
                        1);

                addresses.add(address);
            }
        }

        // The token is removed once the list is built, so finished requests do not stay in the
        // shared cache.
        placesCache.remove(token);

        return addresses;

    }

    /**
     * Searches places matching the given text near the current location.
     *
     * @param context Android context
     * @param q     search text
     * @return list of addresses matching the search text
     */
    @Override
    public final ArrayList listFiles(Context context, String q) {
        Session.updateSearchLocation(context);

        // Perform the request to search for the query.
        SearchOptions options = new SearchOptions();

        GpsLocationTracker m_gpsLocationTracker;
        m_gpsLocationTracker = GpsLocationTracker.getInstance(context);
        // The circle is centred on the last GPS fix when it is in range, otherwise on the map
        // position, with a radius of 20000000 metres.
        Location location = m_gpsLocationTracker.getLastLocation();

        GeoCircle geoCircle;
        if (location != null && (location.getLatitude() >= -180 && location.getLatitude() <= 180) && (location.getLongitude() >= -180 && location.getLongitude() <= 180)) {
            geoCircle = new GeoCircle(new GeoCoordinates(location.getLatitude(), location.getLongitude()), 20000000);
        } else {
            geoCircle = new GeoCircle(new GeoCoordinates(MapPosition.getLatitude() / 3600000f, MapPosition.getLongitude() / 3600000f), 20000000);
        }
        TextQuery.Area area = new TextQuery.Area(
                geoCircle);

        TextQuery query = new TextQuery(q, area);
        options.languageCode = getLanguageCode();

        options.maxItems = 50;

        // Get request id and increment.
        int token = ++engineMode;

        SearchEngineHere.SearchTask tokenCache = new SearchEngineHere.SearchTask();

        placesCache.put(token, tokenCache);

        // initialize search engine, if not yet done
        initEngine(context);

        // perform the search operation
        searchEngine.searchByText(query, options, new HereSearchCallback(tokenCache, 1));

        waitForResult(placesCache, token);

        ArrayList<Address> addresses = new ArrayList<>();

        // Unlike listPaths, there is no header and no distance text, and a null result list gives
        // an empty list.
        if (tokenCache.results != null) {

            // sort results
            Collections.sort(tokenCache.results, new FileDateComparator(this, (byte) 4));

            // convert results into an array of addresses
            for (Place place : (List<Place>) tokenCache.results) {
                GeoCoordinates geoCoordinates = place.getGeoCoordinates();
                if (geoCoordinates == null) {
                    continue;
                }
                Address address = new Address(
                        Locale.getDefault());
                address.setLatitude(geoCoordinates.
                        latitude);
                address.setLongitude(geoCoordinates.
                        longitude);
                address.setAddressLine(0, place.getTitle());
                address.setAddressLine(1, place.getAddress().
                        addressText);

                Session.fillAddressLines(address,
                        "",
                        "",
                        "",
                        1);

                addresses.add(address);
            }
        }

        placesCache.remove(token);

        return addresses;
    }

    @Override
    public final boolean isSupported() {
        // This engine reports itself as not supported in every case.
        return false;
    }

    @Override
    public final String getLegacyKey() {
        return "search_engine_here";
    }

    @Override
    public final String getMultilineName() {
        return "Here";
    }
}
