package unnamed;

/**
 * Creates one dependency of an AssembledService.
 */
public interface ServiceFactory {
    Object create();
}
