package unnamed;

/**
 * Builds a DataLoader, taking the loaders it delegates to from the given registry.
 */
public interface LoaderFactory {
    DataLoader createLoader(ReferenceCleaner factory);
}
