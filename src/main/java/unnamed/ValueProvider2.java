package unnamed;

/** Supplies a value on request. */
public interface ValueProvider2 {
    Object get();
}
