/*
 * Provider that creates one FlagValues at construction and returns that same object from every get
 * call, through a shared instance.
 */
package unnamed;

public final class SingletonSupplier implements ValueProvider2 {
    public static final SingletonSupplier instance = new SingletonSupplier();
    public final ValueHolder supplier;

    public SingletonSupplier() {
        FlagValues values = new FlagValues();
        this.supplier = new ValueHolder(values);
    }

    @Override
    public final Object get() {
        return (FlagValues) this.supplier.value;
    }
}
