package unnamed;

import com.google.firebase.inject.Provider;

/** Told when a DeferredProvider gets its provider. */
public interface ProviderHandler {
    void onProvided(Provider provider);
}
