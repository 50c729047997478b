package unnamed;

/**
 * Supplies an object on demand (a context holder, a session holder, a service ...).
 */
public interface Supplier2 {
    Object get();
}
