package unnamed;

/** Supplies an instance on request, possibly created lazily: a Firebase provider. */
public interface Provider extends com.google.firebase.inject.Provider {
}
