package unnamed;

/**
 * A loader factory as a registry entry holds it: it builds its loader and is released with run.
 */
public interface InstanceFactory extends LoaderFactory {
    // Releases what the factory holds when its registry drops it.
    void run();
}
