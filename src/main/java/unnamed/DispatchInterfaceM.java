package unnamed;

/**
 * A remote call made on a connected client; it completes the given task source.
 */
public interface DispatchInterfaceM {
    void accept(Object client, Object completion);
}
