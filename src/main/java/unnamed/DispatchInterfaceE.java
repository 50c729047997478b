package unnamed;

/** Makes the loader of one kind of model from the registry of loaders. */
public interface DispatchInterfaceE {
    DataLoader createLoader(ReferenceCleaner factory);
}
