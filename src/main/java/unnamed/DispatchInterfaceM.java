package unnamed;

/**
 * Takes two values (a bi-consumer); e.g. a call to a remote Play services interface gets the
 * connected client and the completion source that receives the result.
 */
public interface DispatchInterfaceM {
    void accept(Object first, Object second);
}
