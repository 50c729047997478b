package unnamed;

/**
 * A connected Play services client: the binder proxy of its remote service, on which the calls
 * are sent.
 */
public interface RemoteClient {
    Object getService();
}
