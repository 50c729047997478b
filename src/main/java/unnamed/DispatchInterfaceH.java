package unnamed;

/**
 * A call made on a connected Play services client; it completes the given task source.
 */
public interface DispatchInterfaceH {
    void accept(Object client, Object completion);
}
