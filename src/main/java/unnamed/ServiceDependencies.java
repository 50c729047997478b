/*
 * Holds a service's collaborators, set once in the constructor and not changeable after: an
 * executor, a store holder, a file-callback config, and a primary and a fallback event store. The
 * shared logger is named after ServiceImpl.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class ServiceDependencies {
    public static final Logger LOGGER = Logger.getLogger(ServiceImpl.class.getName());
    public final FileCallback config;
    public final Executor executor;
    public final StoreHolder store;
    public final EventStore primary;
    public final EventStore fallback;

    /**
     * Builds a new dependencies instance.
     */
    public ServiceDependencies(
            Executor executor,
            StoreHolder store,
            FileCallback config,
            EventStore primarySource,
            EventStore fallbackSource) {
        this.executor = executor;
        this.store = store;
        this.config = config;
        this.primary = primarySource;
        this.fallback = fallbackSource;
    }
}
