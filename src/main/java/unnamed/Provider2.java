package unnamed;

/**
 * Provides one value fixed at construction (an app context, a FirebaseApp ...).
 */
public final class Provider2 implements Supplier2 {
    public final Object value;

    public Provider2(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
