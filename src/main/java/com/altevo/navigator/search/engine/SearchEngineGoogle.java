/*
 * Wraps Google lookups for the search screen. suggest runs place predictions with per-place
 * details through the shared SearchEngineGoogleBase helpers, sorts them, and frames them with a
 * header row and, when a parent engine is set, a trailing button row. search geocodes the full
 * text with the platform Geocoder inside a small box around the current location. Both entry
 * points call updateSearchLocation before querying, and each returned row is an Address tagged
 * through fillAddress.
 */
package com.altevo.navigator.search.engine;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.altevo.navigator.R;
import com.altevo.navigator.analytics.Headquarters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.NotificationSortComparator;

public class SearchEngineGoogle extends SearchEngineGoogleBase implements SearchInterface {
    /**
     * Created lazily by the first geocodeByName call and reused by every later call, from any
     * instance, since the field is static.
     */
    public static Geocoder geocoder;

    public SearchEngineGoogle(SearchEngineLoogle parent) {
        super(parent);
    }

    @Override
    public final ArrayList suggest(Context context, String substr) {
        updateSearchLocation(context);
        // Passing true makes queryPredictions fetch coordinates, name, address and a formatted
        // distance for each prediction, leaving out predictions whose details can't be fetched.
        ArrayList result = queryPredictions(context, substr, true);

        // An empty prediction list is returned unchanged, so the caller gets neither the header
        // row nor the button row.
        if (!result.isEmpty()) {
            // sort predictions first
            Collections.sort(result, new NotificationSortComparator(5));
            // add items separator (section header)
            Address item = new Address(Locale.getDefault());
            item.setAddressLine(0, context.getString(getHistoryHintRes()));
            fillAddress(item, "", "", "", Type.SEPARATOR);
            // Sorting happens before this insert, so the header stays at index 0 and the
            // comparator only ever sees prediction rows.
            result.add(0, item);
            // add 'search in maps' button
            if (parent != null) {
                item = new Address(Locale.getDefault());
                item.setAddressLine(0, context.getString(R.string.search_google_in_maps));
                fillAddress(item, "", "", "", Type.BUTTON);
                // Appended after sorting, so the button is always the last row.
                result.add(item);
            }
        }

        return result;
    }

    @Override
    public final ArrayList search(Context context, String substr) {
        updateSearchLocation(context);
        return geocodeByName(context, substr);
    }

    @Override
    public final boolean isLocal() {
        return false;
    }

    /**
     * Returns up to 10 matches. An IOException from the Geocoder is caught and yields the empty
     * list, the same result as no matches.
     */
    public static ArrayList geocodeByName(Context context, String name) {
        Location location = getCurrentLocation(context);

        ArrayList list = new ArrayList();
        try {
            if (geocoder == null) {
                geocoder = new Geocoder(context);
            }
            // The corner pairs passed here bound a box centred on the current location.
            List found = geocoder.getFromLocationName(name, 10,
                    location.getLatitude() - 0.001, location.getLongitude() - 0.001,
                    location.getLatitude() + 0.001, location.getLongitude() + 0.001);
            if (found != null)
                list = new ArrayList(found);

            // Reached only when the Geocoder call returned without throwing.
            Headquarters.logEvent("mpfc_google_search_geocoder");

            for (Object item : list) {
                ((Address) item).setFeatureName("");
                fillAddress((Address) item, "", "", "", Type.NORMAL);
            }
        } catch (IOException exc) {
        }
        return list;
    }

    @Override
    public final String getDisplayName() {
        return "Google";
    }

    @Override
    public final String getPreferenceKey() {
        return "search_engine_google";
    }
}
