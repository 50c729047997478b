// Stand-in for the Google Places SDK (not served on Maven Central): an online search service that
// can't be had here. Only the members the app calls; no server is reached, so there are no hits
// unless a test feeds them through PlacesClient.FEED.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public interface PlacesClient {
    /** Places the stand-in knows; empty unless a test adds some. */
    List<Place> FEED = new CopyOnWriteArrayList<>();

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    /** Answers from FEED: predictions whose name contains the query, places by id. */
    final class Offline implements PlacesClient {
        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            String query = request.getQuery() == null ? "" : request.getQuery().toLowerCase(Locale.ROOT);
            for (Place place : FEED)
                if (place.getName() != null && place.getName().toLowerCase(Locale.ROOT).contains(query))
                    predictions.add(new AutocompletePrediction(place));
            return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            for (Place place : FEED)
                if (place.getId() != null && place.getId().equals(request.getPlaceId()))
                    return Tasks.forResult(new FetchPlaceResponse(place));
            return Tasks.forException(new Exception("Place not found: " + request.getPlaceId()));
        }
    }
}
