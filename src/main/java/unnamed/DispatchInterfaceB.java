package unnamed;

/** Makes a DataLoader from the registry of loaders (the role its implementers' createLoader plays). */
public interface DispatchInterfaceB {
    DataLoader createLoader(LoaderRegistry registry);
}
