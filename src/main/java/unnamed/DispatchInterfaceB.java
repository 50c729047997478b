package unnamed;

/**
 * A loader factory under the name some dispatchers implement: createLoader builds the loader.
 */
public interface DispatchInterfaceB extends LoaderFactory {
}
