package unnamed;

/** Asks its provider once, on the first get(), and keeps that value. */
public final class ProviderAdapter implements ValueProvider2 {
    public final ValueProvider2 provider;
    private volatile Object value;

    public ProviderAdapter(ValueProvider2 provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        Object result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    result = provider.get();
                    value = result;
                }
            }
        }
        return result;
    }
}
