package unnamed;

/** Makes the model loader of one model type: the same role as LoaderFactory, under the other name its callers use. */
public interface DispatchInterfaceB extends LoaderFactory {
}
