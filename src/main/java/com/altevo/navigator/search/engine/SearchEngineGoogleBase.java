/*
 * Holds the Google Places plumbing shared by the Google search and autocomplete engines: one
 * static PlacesClient and one static session token, a blocking prediction query biased to the
 * current position, a blocking per-place details fetch that also formats the distance from the
 * user, and a location helper. queryPredictions turns each prediction into an Address either
 * directly or through fetchPlaceDetails, and both of these use getCurrentLocation for the
 * position. The static methods read placesClient and sessionToken, which only the constructor
 * sets, so an instance must be constructed before they are called.
 */
package com.altevo.navigator.search.engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.analytics.Headquarters;
import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapViewCache;
import com.altevo.navigator.utils.Flavors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.MultiActionRunnable;

public abstract class SearchEngineGoogleBase extends SearchEngineBase {
    /**
     * Created on first construction from the application context and then shared by all subclasses
     * and every static request.
     */
    public static PlacesClient placesClient;
    /**
     * This class only creates the token when the field is null, so every prediction request made
     * here uses the same token until something else resets the field.
     */
    public static AutocompleteSessionToken sessionToken;

    public SearchEngineGoogleBase(SearchEngineLoogle parent) {
        super(parent);

        if (placesClient == null) {
            placesClient = Places.createClient(NavigatorApplication.instance.getApplicationContext());
            Headquarters.logEvent("mpfc_google_search_new_places_client");
        }
        if (sessionToken == null) {
            sessionToken = AutocompleteSessionToken.newInstance();
            Headquarters.logEvent("mpfc_google_search_new_session");
        }
    }

    /**
     * Returns an empty list when the request fails or times out. With usePrecision, each
     * prediction costs an extra fetchPlace round trip, and predictions whose details fail are left
     * out.
     */
    public static ArrayList queryPredictions(Context context, String substr,
                                             boolean usePrecision) {
        Location location = getCurrentLocation(context);

        ArrayList list = new ArrayList();

        // bias predictions to a small box around the current location, results outside it are still allowed
        LatLng southWest = new LatLng(
                location.getLatitude() - 1000.0 / 222736.66,
                location.getLongitude() - 1000.0 / (222736.66 * Math.cos(Math.toRadians(location.getLatitude()))));
        LatLng northEast = new LatLng(
                location.getLatitude() + 1000.0 / 222736.66,
                location.getLongitude() + 1000.0 / (222736.66 * Math.cos(Math.toRadians(location.getLatitude()))));
        // The latitude half-span is 1000/222736.66, about 0.0045 degrees. The longitude half-span
        // is that value divided by the cosine of the latitude, so it grows away from the equator:
        // at latitude 60 the cosine is 0.5 and the half-span is about 0.009 degrees.
        RectangularBounds bounds = RectangularBounds.newInstance(new LatLngBounds(southWest, northEast));

        // Use the builder to create a FindAutocompletePredictionsRequest.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                // Call either setLocationBias() OR setLocationRestriction().
                .setLocationBias(bounds)
                .setSessionToken(sessionToken)
                .setQuery(substr)
                .build();

        // The request carries the shared static session token, so all queries from both engines go
        // out under one session.
        Task<FindAutocompletePredictionsResponse> response = placesClient.findAutocompletePredictions(request);
        Headquarters.logEvent("mpfc_google_search_new_predictions_request");
        try {
            // Blocks the calling thread for up to 30 seconds; once it returns, the task has
            // finished and the checks below read its result directly.
            Tasks.await(response, 30L, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            final Activity activity = MapActivity.instance;
            if (activity != null) {
                // A failure or timeout is passed to MultiActionRunnable on the UI thread only when
                // a MapActivity instance exists. In every case the method then returns the
                // still-empty list.
                activity.runOnUiThread(new MultiActionRunnable(9, activity, e));
            }
            return list;
        }
        if (response.isSuccessful()) {
            FindAutocompletePredictionsResponse results = response.getResult();
            if (results != null) {
                for (AutocompletePrediction prediction : results.getAutocompletePredictions()) {
                    Address item = new Address(Locale.getDefault());
                    Bundle extras = new Bundle();
                    // The place id travels in the Address extras under "id". fetchPlaceDetails
                    // reads it back from there, and the Google autocomplete engine copies it into
                    // its items.
                    extras.putString("id", prediction.getPlaceId());
                    item.setExtras(extras);
                    if (usePrecision) {
                        // get details
                        if (!fetchPlaceDetails(context, item)) {
                            // fetchPlaceDetails restores the interrupt flag when its wait is
                            // interrupted, so an interrupt ends the loop and returns the rows
                            // gathered so far without sending more requests. Any other failure
                            // just skips this prediction.
                            if (Thread.currentThread().isInterrupted())
                                break;
                            continue;
                        }
                    } else {
                        // Without the details fetch no position is known, so the coordinates are
                        // zeroed and the two address lines come from the prediction's primary and
                        // secondary text.
                        item.setLatitude(0.0);
                        item.setLongitude(0.0);
                        item.setAddressLine(0, prediction.getPrimaryText(null).toString());
                        item.setAddressLine(1, prediction.getSecondaryText(null).toString());
                        item.setFeatureName("");
                    }
                    list.add(item);
                }
            }
        }

        return list;
    }

    /**
     * Fills item from a fetchPlace lookup of the id stored in its extras, and returns true only
     * when the lookup succeeded and the place has coordinates. On false the item is left
     * untouched, because every setter runs just before the true return. The item must already have
     * extras, as queryPredictions provides.
     */
    public static boolean fetchPlaceDetails(Context context, Address item) {
        String id = item.getExtras().getString("id");
        if (id != null) {
            // Specify the fields to return.
            List<Place.Field> placeFields = Arrays.asList(Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.ADDRESS);

            // Construct a request object, passing the place ID and fields array.
            FetchPlaceRequest request = FetchPlaceRequest.newInstance(id, placeFields);

            Task<FetchPlaceResponse> response = placesClient.fetchPlace(request);
            Headquarters.logEvent("mpfc_google_search_place_details");
            try {
                // Waits up to 10 seconds per place, so a long prediction list with usePrecision
                // can block for several times that.
                Tasks.await(response, 10L, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                if (e instanceof InterruptedException)
                    Thread.currentThread().interrupt();
                return false;
            }
            if (response.isSuccessful()) {
                FetchPlaceResponse result = response.getResult();
                if (result != null) {
                    Place place = result.getPlace();
                    LatLng pos = place.getLatLng();
                    float dist[] = new float[1];
                    if (pos != null) {
                        Location location = getCurrentLocation(context);
                        Location.distanceBetween(pos.latitude, pos.longitude,
                                location.getLatitude(), location.getLongitude(), dist);

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        // The unit system is metric only when the stored string is "1", which is
                        // also the default when the setting is missing.
                        boolean useMetric = prefs.getString(context.getString(R.string.cfg_app_unitsystem), "1").equals("1");
                        // convert distance to string representation
                        String un = useMetric ? "km" : "mls";
                        // Example: 12345 m gives 12.345 and "12.3 km". In miles, 1609 m gives 1.0
                        // and "1.00 mls". A distance of 150700 m gives 150.7, which is truncated
                        // to "150 km".
                        float fudist = dist[0] / 1000f;
                        if (!useMetric)
                            fudist /= 1.609f;
                        String distance;
                        if (fudist >= 100.0) {
                            distance = String.valueOf((int) (fudist)) + " " + un;
                        } else if (fudist >= 10.0) {
                            // Locale.US forces a dot as the decimal separator whatever the device
                            // locale.
                            distance = String.format(Locale.US, "%.1f %s", fudist, un);
                        } else {
                            distance = String.format(Locale.US, "%.2f %s", fudist, un);
                        }

                        item.setLatitude(pos.latitude);
                        item.setLongitude(pos.longitude);
                        item.setAddressLine(0, place.getName());
                        item.setAddressLine(1, place.getAddress());
                        // The formatted text goes in the feature name, while the raw number in the
                        // chosen unit is stored under the "distance" extra below.
                        item.setFeatureName(distance);
                        Bundle extras = item.getExtras();
                        if (extras == null)
                            extras = new Bundle();
                        extras.putFloat("distance", fudist);
                        item.setExtras(extras);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Uses the GPS fix when there is one and both of its coordinates lie within ±180. Otherwise it
     * builds a Location from MapViewCache's latitude and longitude divided by 3600000. It never
     * returns null, so callers read its coordinates without checks.
     */
    public static Location getCurrentLocation(Context context) {
        Location location = GPS2.getInstance(context).getLocation();
        if (location != null
                && location.getLatitude() >= -180.0 && location.getLatitude() <= 180.0
                && location.getLongitude() >= -180.0 && location.getLongitude() <= 180.0) {
            // do nothing
        } else {
            location = new Location("AlteVo");
            location.setLatitude(MapViewCache.latitude / 3600000f);
            location.setLongitude(MapViewCache.longitude / 3600000f);
        }
        return location;
    }

    @Override
    public final Flavors.SearchEngineStatus getStatus(Context context) {
        return Flavors.getGoogleSearchEngineStatus(context);
    }

    @Override
    public final boolean supportsFallback() {
        return false;
    }

    @Override
    public final String getName() {
        return "Google";
    }

}
