/*
 * Searches online through the Android Geocoder and the Places SDK, and consults a fallback engine
 * when the address search finds nothing. Address queries geocode within a tiny box around the GPS
 * fix, or around the cached map centre when that fix is missing or out of range, then try an HTTP
 * lookup when the geocoder returns nothing. POI queries fetch autocomplete predictions biased to a
 * box around the same point, then fetch each place and label it with its distance. The POI results
 * are sorted, headed by a separator and followed by a "more" button. Both paths block on network
 * calls and Tasks.await, so they must not run on the main thread.
 */
package com.altevo.navigator.search;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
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
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.IntentParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class SearchEngineGoogle extends SearchEngine
{
    /**
     * Static, so every instance shares one autocomplete session token, created by the first
     * constructor call.
     */
    private static AutocompleteSessionToken mSessionToken;

    private Activity  mContext;
    private Geocoder  mGeocoder;
    /**
     * Created lazily on the first POI search and reused afterwards.
     */
    private PlacesClient mPlacesClient;


    SearchEngineGoogle( Activity context, SearchEngine fallback )
    {
        mContext = context;
        mGeocoder = new Geocoder(context);
        mFallbackEngine = fallback;

        if (mSessionToken == null)
        {
            mSessionToken = AutocompleteSessionToken.newInstance();
            Headquarters.sendEvent("mpfc_google_search_new_session");
        }
    }


    @Override
    public boolean isOffline()
    {
        return false;
    }


    @Override
    public List<Address> searchAdr( String query )
    {
        List<Address> addresses = GoogleAddressSearch(query);
        // The fallback answer replaces the empty list; the two are not merged.
        if( addresses.isEmpty() && mFallbackEngine != null )
            addresses = mFallbackEngine.searchAdr(query);

        return addresses;
    }


    @Override
    public List<Address> searchPoi( String query )
    {
        // A missing preference reads as "1" and counts as metric; any other stored value selects
        // miles.
        boolean unit_system_metric = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString(mContext.getString(R.string.cfg_app_unitsystem), "1").equals("1");  // metric/imperial

        Location currentLocation = GPS2.getInstance(mContext).location();
        // Both coordinates are checked against ±180. A null or out-of-range fix is replaced by the
        // cached map centre, whose stored integers are divided by 3600000 to give degrees; for
        // example, 180000000 becomes 50.0.
        if( currentLocation == null ||
                !( currentLocation.getLatitude()  >= -180 &&
                                currentLocation.getLatitude()  <=  180 &&
                                currentLocation.getLongitude() >= -180 &&
                                currentLocation.getLongitude() <=  180 ) )
        {
            currentLocation = new Location("AlteVo");
            currentLocation.setLatitude (((float) NavigatorApplication.mapViewCache.lat) / 3600000f);
            currentLocation.setLongitude(((float) NavigatorApplication.mapViewCache.lon) / 3600000f);
        }

        ArrayList<Address> addresses = new ArrayList<>();

        ArrayList<Address> addressesBb = googlePOISearch( currentLocation,query,unit_system_metric, R.string.near_map_center );
        // Because dst starts empty, nothing is removed, and the POI list is kept only when it
        // holds more than its leading separator. The "more" button is added only in that case, and
        // only if a fallback engine exists.
        if( mergeNearResults(addresses,addressesBb) &&
            mFallbackEngine != null )
        {
            Address addr = new Address( Locale.getDefault() );
            addr.setAddressLine( 0, mContext.getString( R.string.more ) );
            addDetail(addr, "", "", "", Type.BUTTON);
            addresses.add(addr);
        }

        return addresses;
    }


    private ArrayList<Address> GoogleAddressSearch( String adressLocation )
    {
        Location currentLocation = GPS2.getInstance(mContext).location();
        if( currentLocation == null ||
                !( currentLocation.getLatitude()  >= -180 &&
                                currentLocation.getLatitude()  <=  180 &&
                                currentLocation.getLongitude() >= -180 &&
                                currentLocation.getLongitude() <=  180 ) )
        {
            currentLocation = new Location("AlteVo");
            currentLocation.setLatitude (((float) NavigatorApplication.mapViewCache.lat) / 3600000f);
            currentLocation.setLongitude(((float) NavigatorApplication.mapViewCache.lon) / 3600000f);
        }

        ArrayList<Address> addresses = new ArrayList<>();

        try
       {
           ArrayList<Address> result;
           {
               // The bounds span 0.001 degrees on either side of the centre point, and at most 10
               // results are requested.
               List<Address> found = mGeocoder.getFromLocationName(
                       adressLocation,
                       10,
                       currentLocation.getLatitude()  - 0.001,
                       currentLocation.getLongitude() - 0.001,
                       currentLocation.getLatitude()  + 0.001,
                       currentLocation.getLongitude() + 0.001 );
               // A null geocoder reply is treated as an empty list.
               result = found != null ? new ArrayList<Address>(found) : new ArrayList<Address>();
               Headquarters.sendEvent("mpfc_google_search_geocoder");
           }

           if( result.isEmpty() )
           {
               // The HTTP lookup runs only when the geocoder found nothing; a null reply adds
               // nothing.
               List<Address> addrUrl = IntentParser.findAddressOnGoogleViaHttp( mContext, adressLocation, 10);
               if( addrUrl != null)
                  result.addAll(addrUrl);
           }

            for( Iterator<Address> iter = result.iterator(); iter.hasNext(); )
            {
                Address next = iter.next();
                // Clears the feature name so these results carry no distance text, then tags them
                // NORMAL.
                next.setFeatureName( "" );
                addDetail(next, "", "", "", Type.NORMAL);
            }

            addresses.addAll(result);
        }
        catch (IOException e)
        {
            // An IOException inside the try block yields an empty list.
            e.printStackTrace();
        }

        return addresses;
    }


    private ArrayList<Address> googlePOISearch( Location location, String searchQuery, boolean unit_system_metric, int id )
    {
        ArrayList<Address> googleResult = new ArrayList<>();
        // The latitude half-height is fixed at about 0.00449 degrees. The longitude half-width is
        // 1000/(cos(lat)·222736.66), which equals that figure at the equator and widens with
        // latitude, for example to about 0.00898 degrees at 60 degrees.
        RectangularBounds bbox = RectangularBounds.newInstance(new LatLngBounds(
                new LatLng(location.getLatitude() - 0.004489606695188839,
                        location.getLongitude() - 1000.0 / (Math.cos(Math.toRadians(location.getLatitude())) * 222736.66)),
                new LatLng(location.getLatitude() + 0.004489606695188839,
                        location.getLongitude() + 1000.0 / (Math.cos(Math.toRadians(location.getLatitude())) * 222736.66))));

        // Create a FindAutocompletePredictionsRequest object.
        FindAutocompletePredictionsRequest predictionRequest = FindAutocompletePredictionsRequest.builder()
                .setLocationBias(bbox)
                .setSessionToken(mSessionToken)
                .setQuery(searchQuery)
                .build();

        // Create a new PlacesClient instance
        if (mPlacesClient == null)
        {
            mPlacesClient = Places.createClient(mContext);
            Headquarters.sendEvent("mpfc_google_search_new_places_client");
        }
        // Each request reuses the shared session token.
        Task<FindAutocompletePredictionsResponse> task = mPlacesClient.findAutocompletePredictions(predictionRequest);
        Headquarters.sendEvent("mpfc_google_search_new_predictions_request");

        // Wait for task to finish, up to 30 seconds

        try
        {
            // Blocks the calling thread for up to 30 seconds.
            Tasks.await(task, 30, TimeUnit.SECONDS);
        }
        catch (ExecutionException | InterruptedException | TimeoutException e)
        {
            final Exception e2 = e;
            // On failure, the message is shown as a warning dialog on the UI thread, but only if a
            // MapActivity instance exists both when the runnable is posted and when it runs. The
            // method then returns an empty list.
            final Activity activity = MapActivity.getInstance();
            if (activity != null)
            {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MapActivity mapActivity = MapActivity.getInstance();
                        if (mapActivity != null)
                            CommonDlgs.warning(mapActivity, e2.getMessage()).show();
                    }
                });
            }
            e.printStackTrace();
            return googleResult;
        }

        // A task that completed without success also yields an empty list, with no dialog.
        if (!task.isSuccessful())
            return googleResult;

        FindAutocompletePredictionsResponse result = task.getResult();
        if (result != null)
        {
            // Build a list of PlaceField values to define which place fields to return.
            List<Place.Field> placeFields = Arrays.asList(Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.ADDRESS);
            for (AutocompletePrediction autocomplete : result.getAutocompletePredictions())
            {
                // Each prediction costs a separate place fetch, awaited for up to 10 seconds. A
                // timeout, failure, null response or missing coordinates skips just that
                // prediction.
                FetchPlaceRequest placeRequest = FetchPlaceRequest.newInstance(autocomplete.getPlaceId(), placeFields);
                Task<FetchPlaceResponse> taskPlace = mPlacesClient.fetchPlace(placeRequest);
                Headquarters.sendEvent("mpfc_google_search_place_details");
                try {
                    Tasks.await(taskPlace, 10, TimeUnit.SECONDS);
                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                    e.printStackTrace();
                    continue;
                }
                if (!taskPlace.isSuccessful())
                    continue;
                FetchPlaceResponse responsePlace = taskPlace.getResult();
                if (responsePlace == null)
                    continue;
                Place place = responsePlace.getPlace();
                LatLng placeLoc = place.getLatLng();
                float[] dist = new float[1];
                if (placeLoc == null)
                    continue;
                Location.distanceBetween(placeLoc.latitude, placeLoc.longitude, location.getLatitude(), location.getLongitude(), dist);
                // Converts metres to kilometres, then to miles for imperial; 2500 m gives "2.50"
                // in metric or "1.55" in miles.
                dist[0] = dist[0] / 1000f;
                String distance;
                if (unit_system_metric) {
                    // Locale.US keeps a dot as the decimal separator, so sortByDistance can parse
                    // the text with Float.valueOf.
                    distance = String.format(Locale.US, "%.2f", dist[0]);
                } else {
                    dist[0] = dist[0] / 1.609f;
                    distance = String.format(Locale.US, "%.2f", dist[0]);
                }
                Address addr = new Address(Locale.getDefault());
                addr.setLatitude(placeLoc.latitude);
                addr.setLongitude(placeLoc.longitude);
                addr.setAddressLine(0, place.getName());
                addr.setAddressLine(1, place.getAddress());
                // The feature name holds only the number at this point; sortByDistance appends the
                // unit later.
                addr.setFeatureName(distance);
                googleResult.add(addr);
            }
        }

        // The separator, labelled from the given string resource, is inserted only after sorting,
        // so its non-numeric name never reaches the comparator.
        if( !googleResult.isEmpty() )
        {
            googleResult = sortByDistance(googleResult, unit_system_metric);
            Address addr = new Address( Locale.getDefault() );
            addr.setAddressLine(0, mContext.getString(id));
            addDetail(addr, "", "", "", Type.SEPARATOR);
            googleResult.add(0, addr);
        }

        return googleResult;
    }

}    // class SearchEngineGoogle
