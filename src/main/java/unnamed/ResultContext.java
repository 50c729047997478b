package unnamed;

/**
 * Holds one instance (the application context) for the providers that are built from it; get
 * hands it out.
 */
public final class ResultContext implements InstanceProvider {
    public final Object payload;

    public ResultContext(Object payload) {
        this.payload = payload;
    }

    @Override
    public Object get() {
        return payload;
    }
}
