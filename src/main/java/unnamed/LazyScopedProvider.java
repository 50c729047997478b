/*
 * Wraps a Provider so that its get runs once and the result is cached, using double-checked
 * locking over volatile fields. wrap returns an existing LazyScopedProvider unchanged, so a
 * provider is never wrapped twice.
 */
package unnamed;

public final class LazyScopedProvider implements Provider {

    public volatile Object instance;

    public volatile Provider delegate;

    /**
     * Unique sentinel that no delegate can return, so a null result is still cached and never
     * recomputed.
     */
    public static final Object UNINITIALIZED = new Object();

    public static Provider wrap(Provider delegate) {
        if (delegate instanceof LazyScopedProvider) {
            return delegate;
        }
        LazyScopedProvider lazyScopedProvider = new LazyScopedProvider();
        lazyScopedProvider.instance = UNINITIALIZED;
        lazyScopedProvider.delegate = delegate;
        return lazyScopedProvider;
    }

    @Override
    public final Object get() {
        Object result = instance;
        Object uninitialized = UNINITIALIZED;
        if (result == uninitialized) {
            synchronized (this) {
                if (instance == uninitialized) {
                    result = delegate.get();
                    Object currentInstance = instance;
                    // The lock is reentrant, so if delegate.get re-entered this provider and
                    // stored a different value, the two results conflict and an exception is
                    // thrown.
                    if (currentInstance != uninitialized && currentInstance != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    instance = result;
                    // Dropping the delegate lets it be garbage-collected, and later calls read
                    // only instance.
                    delegate = null;
                    return result;
                }
                return instance;
            }
        }
        return result;
    }
}
