/*
 * Memoizes a Supplier2 with double-checked locking. instance starts as the UNINITIALIZED sentinel.
 * The first get takes the lock, calls the delegate, stores the result and drops the delegate.
 * Later calls return the volatile field without locking.
 */
package unnamed;

// asks its delegate once and hands out that value from then on
public final class ScopedProvider
        implements Supplier2 {
    public static final Object UNINITIALIZED = new Object();
    public volatile Supplier2 delegate;
    public volatile Object instance;

    public static Supplier2 wrap(Supplier2 provider) {
        // A provider that is already scoped is returned unchanged, so wrapping twice adds no
        // second layer.
        if (provider instanceof ScopedProvider) {
            return provider;
        }
        ScopedProvider scoped = new ScopedProvider();
        scoped.instance = UNINITIALIZED;
        scoped.delegate = provider;
        return scoped;
    }

    @Override
    public final Object get() {
        Object current = this.instance;
        if (current == UNINITIALIZED) {
            Object value;
            synchronized (this) {
                value = this.instance;
                if (value == UNINITIALIZED) {
                    value = delegate.get();
                    // Reading instance again after the delegate call catches a recursive get on
                    // the same thread, which the reentrant lock lets through, that already stored
                    // a different value.
                    Object stored = this.instance;
                    if (stored != UNINITIALIZED && stored != value) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                                + stored + " & " + value + ". This is likely due to a circular dependency.");
                    }
                    this.instance = value;
                    // The delegate is no longer needed once instance holds a real value, because
                    // get never calls it again.
                    delegate = null;
                }
            }
            return value;
        }
        return current;
    }
}
