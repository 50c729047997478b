/*
 * Adapts Google place predictions into AutocompleteItem rows tagged "Google". It uses the base
 * class's queryPredictions without the per-place details lookup, so each row carries the place id
 * and the prediction's primary and secondary text.
 */
package com.altevo.navigator.search.engine;

import android.content.ContextWrapper;
import android.location.Address;

import com.altevo.navigator.search.AutocompleteItem;

import java.util.ArrayList;

public class SearchEngineGoogleAutocomplete extends SearchEngineGoogleBase implements AutocompleteInterface {
    public SearchEngineGoogleAutocomplete() {
        // Passes a null parent to the base constructor, which still creates the shared Places
        // client and session token if they are missing.
        super(null);
    }

    @Override
    public final ArrayList autocomplete(ContextWrapper context, String substr) {
        updateSearchLocation(context);
        // With usePrecision false no fetchPlace request is made, so every item's latitude and
        // longitude are 0.0 and only the "id" extra identifies the place.
        ArrayList list = queryPredictions(context, substr, false);

        ArrayList output = new ArrayList();

        for (Object object : list) {
            Address address = (Address) object;
            output.add(new AutocompleteItem("Google", address.getExtras().getString("id"),
                    address.getAddressLine(0), address.getAddressLine(1),
                    address.getLatitude(), address.getLongitude()));
        }

        return output;
    }

    @Override
    public final boolean isLocal() {
        return true;
    }

    @Override
    public final String getPreferenceKey() {
        return "search_engine_autocomplete";
    }

    @Override
    public final String getDisplayName() {
        return "Google autocomplete";
    }
}
