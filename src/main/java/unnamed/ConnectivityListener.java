package unnamed;

/**
 * Restarts the queued requests when ConnectivityWatcher sees the connection come back; controller
 * is the lock the queue is changed under.
 */
public final class ConnectivityListener {
    public final Object controller;
    public final RequestQueue queue;

    public ConnectivityListener(Object controller, RequestQueue queue) {
        this.controller = controller;
        this.queue = queue;
    }
}
