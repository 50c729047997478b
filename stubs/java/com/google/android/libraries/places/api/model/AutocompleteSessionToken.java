// Stand-in for the Google Places SDK (not served on Maven Central): an online search service that
// can't be had here. Only the members the app calls; no server is reached, so there are no hits
// unless a test feeds them through PlacesClient.FEED.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {
    private final String token;

    private AutocompleteSessionToken(String token) {
        this.token = token;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }

    @Override
    public String toString() {
        return token;
    }
}
