/*
 * Searches places through the Google Places client and turns the predictions into android Address
 * objects whose extras carry the place id. The constructor lazily creates the shared static
 * PlacesClient and session token, which are assigned only there in this class, so the static
 * search methods expect an instance to have been built first. searchPlaces sends an autocomplete
 * query biased to a small rectangle around getReferenceLocation. When details are wanted, it calls
 * applyPlaceDetails per prediction to fill coordinates, names and a formatted distance. Both
 * methods block in Tasks.await, so they belong on a background thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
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
import com.altevo.navigator.map.MapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Base class for searches backed by the Google Places API.
 */
public abstract class GooglePlacesSearch extends AbstractSearchHelper
{
	/**
	 * Shared by every instance and by the static methods; created once and then reused.
	 */
	public static PlacesClient placesClient;

	/**
	 * One token serves every autocomplete request after the first construction; it is never
	 * renewed here.
	 */
	public static AutocompleteSessionToken sessionToken;

	/**
	 * Gets the reference location for relative search results: the last known location if it is valid,
	 * otherwise a fallback position.
	 */
	public static Location getReferenceLocation(Context context)
	{
		Location referenceLocation = GpsLocationTracker.getInstance(context).getLastLocation();
		// A null fix, or a latitude or longitude outside ±180, falls through to the fallback
		// position.
		if ((referenceLocation == null) ||
				(referenceLocation.getLatitude() < -180.0d) || (referenceLocation.getLatitude() > 180.0d) ||
				(referenceLocation.getLongitude() < -180.0d) || (referenceLocation.getLongitude() > 180.0d))
		{
			referenceLocation = new Location("AcmeNav");
			// Fallback coordinates are given in 1/3600000 of a degree.
			referenceLocation.setLatitude(GeoUtils.getOffsetA() / 3.6E06F);
			referenceLocation.setLongitude(GeoUtils.getOffsetB() / 3.6E06F);
		}
		return referenceLocation;
	}

	public GooglePlacesSearch(OneLineSearchEngine engine)
	{
		super(engine);

		if (placesClient == null)
		{
			// Construct a PlacesClient
			placesClient = Places.createClient(NavigatorApplication.instance.getApplicationContext());
			Analytics.logEvent("mpfc_google_search_new_places_client");
		}

		if (sessionToken == null)
		{
			// Create a new token for the autocomplete session.
			sessionToken = AutocompleteSessionToken.newInstance();
			Analytics.logEvent("mpfc_google_search_new_session");
		}
	}

	@Override
	public final String getProviderName()
	{
		return "Google";
	}

	@Override
	public final int getMinVersion(Context context)
	{
		return FlavorConfig.getGoogleSearchEngine(context);
	}

	@Override
	public final boolean isAvailable()
	{
		// Reported as unavailable whatever the context.
		return false;
	}

	public static boolean applyPlaceDetails(Context context, Address address)
	{
		// The id is the one searchPlaces stores under "id"; without it no request is made and
		// false is returned.
		String placeId = address.getExtras().getString("id");

		if (placeId != null)
		{
			// Specify the fields to return.
			List<Place.Field> placeFields = Arrays.asList(Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.ADDRESS);

			// Construct a request object, passing the place ID and fields array.
			FetchPlaceRequest request = FetchPlaceRequest.newInstance(placeId, placeFields);

			Task<FetchPlaceResponse> task = placesClient.fetchPlace(request);
			Analytics.logEvent("mpfc_google_search_place_details");

			// On timeout, interruption or failure the address is left unchanged and false is
			// returned.
			try
			{
				// Block max 10 seconds on the current thread for completion.
				Tasks.await(task, 10, TimeUnit.SECONDS);
			}
			catch (ExecutionException | InterruptedException | TimeoutException e)
			{
				return false;
			}

			if (task.isSuccessful())
			{
				FetchPlaceResponse response = task.getResult();
				if (response != null)
				{
					Place place = response.getPlace();
					LatLng coords = place.getLatLng();

					if (coords != null)
					{
						float[] results = new float[1];
						Location referenceLocation = getReferenceLocation(context);
						// Distance is measured from the reference location, so it is relative to
						// the last valid fix or to the fallback point.
						Location.distanceBetween(coords.latitude, coords.longitude, referenceLocation.getLatitude(), referenceLocation.getLongitude(), results);
						// Unit system "1", also the default when unset, means metric; any other
						// value switches to miles.
						boolean metricUnits = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.cfg_app_unitsystem), "1").equals("1");
						String distanceUnit = metricUnits ? "km" : "mls";
						float distance = results[0] / 1000.0f;
						if (!metricUnits)
							distance /= 1.609f;
						String distanceStr;
						// Example: 12345 m gives 12.345 km, shown as "12.3 km"; in miles 12.345 /
						// 1.609 ≈ 7.67, shown as "7.67 mls"; 150000 m is truncated to "150 km".
						// Locale.US keeps a dot as the decimal separator.
						if (distance >= 100)
							distanceStr = (int) distance + " " + distanceUnit;
						else if (distance >= 10)
							distanceStr = String.format(Locale.US, "%.1f %s", distance, distanceUnit);
						else
							distanceStr = String.format(Locale.US, "%.2f %s", distance, distanceUnit);

						address.setLatitude(coords.latitude);
						address.setLongitude(coords.longitude);
						address.setAddressLine(0, place.getName());
						address.setAddressLine(1, place.getAddress());
						address.setFeatureName(distanceStr);

						// The stored distance is in the shown unit, km or miles, and the id extra
						// set earlier is kept.
						Bundle extras = address.getExtras();
						if (extras == null)
							extras = new Bundle();
						extras.putFloat("distance", distance);
						address.setExtras(extras);

						return true;
					}
				}
			}
		}
		return false;
	}

	public static ArrayList searchPlaces(Context context, String text, boolean withDetails)
	{
		ArrayList<Address> results = new ArrayList<>();

		Location referenceLocation = getReferenceLocation(context);

		// Bias rectangle of roughly 1 km around the reference location. The E/W extent depends on the latitude.
		LatLng southWest = new LatLng(referenceLocation.getLatitude() - 0.004489606695188839, referenceLocation.getLongitude() - (1000.0d / (222736.66d * Math.cos(Math.toRadians(referenceLocation.getLatitude())))));
		// Example: at latitude 0 the east-west offset is 1000 / 222736.66 ≈ 0.00449°, close to the
		// north-south offset; at latitude 60 the cosine is 0.5, so it doubles to about 0.00898°.
		LatLng northEast = new LatLng(referenceLocation.getLatitude() + 0.004489606695188839, referenceLocation.getLongitude() + (1000.0d / (222736.66d * Math.cos(Math.toRadians(referenceLocation.getLatitude())))));

		// Create a RectangularBounds object using southwest and northeast coordinates.
		RectangularBounds bounds = RectangularBounds.newInstance(new LatLngBounds(southWest, northEast));

		// Use the builder to create a FindAutocompletePredictionsRequest.
		FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
				.setLocationBias(bounds)
				.setSessionToken(sessionToken)
				.setQuery(text)
				.build();

		// The query carries the shared session token, so consecutive searches fall in one
		// autocomplete session.
		Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);
		Analytics.logEvent("mpfc_google_search_new_predictions_request");

		try
		{
			// Block max 30 seconds on the current thread for completion.
			Tasks.await(task, 30, TimeUnit.SECONDS);
		}
		catch (ExecutionException | InterruptedException | TimeoutException e)
		{
			// On failure the message is shown on the UI thread only if a MapActivity instance
			// exists; an empty list is returned either way.
			Activity activity = MapActivity.instance;
			if (activity != null)
				activity.runOnUiThread(() -> DialogUtils.createWarningMessageDialog(activity, e.getMessage()).show());
			return results;
		}

		if (task.isSuccessful())
		{
			FindAutocompletePredictionsResponse response = task.getResult();
			if (response != null)
			{
				for (AutocompletePrediction prediction : response.getAutocompletePredictions())
				{
					Locale locale = Locale.getDefault();

					Address result = new Address(locale);
					Bundle extras = new Bundle();
					extras.putString("id", prediction.getPlaceId());
					result.setExtras(extras);

					// With details, each prediction costs a further fetch of up to 10 seconds and
					// is dropped if that fails, so the list can hold fewer entries than there were
					// predictions.
					if (withDetails)
					{
						if (applyPlaceDetails(context, result))
							results.add(result);
					}
					else
					{
						// Without details the address has coordinates 0,0 and an empty feature
						// name; the null argument asks for the text without styling.
						result.setLatitude(0.0);
						result.setLongitude(0.0);
						result.setAddressLine(0, prediction.getPrimaryText(null).toString());
						result.setAddressLine(1, prediction.getSecondaryText(null).toString());
						result.setFeatureName("");

						results.add(result);
					}
				}
			}
		}

		return results;
	}
}
