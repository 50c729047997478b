package unnamed;

/** Holds a provider and hands out what it supplies. */
public final class ProviderHolder implements ValueProvider2 {
    public final ValueProvider2 provider;

    public ProviderHolder(ValueProvider2 provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return provider.get();
    }
}
