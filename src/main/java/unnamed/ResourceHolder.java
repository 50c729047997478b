package unnamed;

/**
 * A loaded resource (a drawable, a bitmap ...) held while it is in use.
 */
public interface ResourceHolder {
    Object get();
}
