/*
 * Provider that calls its wrapped provider at most once and caches the result, using
 * double-checked locking on volatile fields.
 */
package unnamed;

public final class LazyValue implements Provider {
    /**
     * Sentinel distinct from every real value, so a provider that returns null is still cached and
     * is not called again.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider provider;
    public volatile Object value = UNINITIALIZED;

    public LazyValue(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        Object result = this.value;
        Object uninitialized = UNINITIALIZED;
        if (result == uninitialized) {
            synchronized (this) {
                result = this.value;
                if (result == uninitialized) {
                    result = this.provider.get();
                    this.value = result;
                    // Dropping the provider after its first use lets it, and anything it holds, be
                    // garbage collected.
                    this.provider = null;
                }
            }
        }
        return result;
    }
}
