/*
 * Passes a stored Bundleable to a car host: dispatch casts the host to the interface that kind
 * selects and returns the result of the matching static helper on AppManager,
 * MediaPlaybackManager, NavigationManager or SuggestionManager.
 */
package unnamed;

import androidx.car.app.AppManager;
import androidx.car.app.HostCall;
import androidx.car.app.IAppHost;
import androidx.car.app.media.IMediaPlaybackHost;
import androidx.car.app.media.MediaPlaybackManager;
import androidx.car.app.navigation.INavigationHost;
import androidx.car.app.navigation.NavigationManager;
import androidx.car.app.serialization.Bundleable;
import androidx.car.app.suggestion.ISuggestionHost;
import androidx.car.app.suggestion.SuggestionManager;

/**
 * Implementation of {@link androidx.car.app.HostCall} which passes a bundleable
 * to the host of the manager selected by kind.
 */

public final class HostCallDispatcher2 implements HostCall {
    public final Bundleable bundleable;


    public final int kind;


    /**
     * Creates instance
     */
    public HostCallDispatcher2(Bundleable bundleable, int kind) {
        this.kind = kind;
        this.bundleable = bundleable;
    }

    @Override
    public final Object dispatch(Object host) {
        // Kinds 0 to 2 return from their case; every other value, not only 3, falls through to the
        // suggestion helper, so host must then be an ISuggestionHost.
        switch (kind) {
            case 0: {
                return AppManager.f(bundleable, (IAppHost)host);
            }
            case 1: {
                return MediaPlaybackManager.a(bundleable, (IMediaPlaybackHost)host);
            }
            case 2: {
                return NavigationManager.b(bundleable, (INavigationHost)host);
            }
        }

        return SuggestionManager.a(bundleable, (ISuggestionHost)host);
    }
}
