package unnamed;

import com.google.firebase.inject.Provider;

/** A component provider that is supplied later, once (ActionRunnable 11); the handler hears of it. */
public final class DeferredProvider {
    public static final Provider EMPTY = () -> null;
    public Provider delegate = EMPTY;
    public ProviderHandler handler;

    public DeferredProvider(ProviderHandler handler) {
        this.handler = handler;
    }
}
