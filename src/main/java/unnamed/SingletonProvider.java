package unnamed;

/**
 * Supplies one shared value that is created together with the provider.
 */
public final class SingletonProvider implements ValueProvider2 {
    public static final SingletonProvider INSTANCE = new SingletonProvider();
    public final ValueWrapper provider;

    public SingletonProvider() {
        ProvidedConfig factoryProvider = new ProvidedConfig();
        this.provider = new ValueWrapper(factoryProvider);
    }

    @Override
    public final Object get() {
        // Reads the wrapper built along with INSTANCE; no new value is made per call.
        return this.provider.value;
    }
}
