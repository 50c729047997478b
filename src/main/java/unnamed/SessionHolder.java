package unnamed;

/**
 * Holds the factory that makes the sessions of the app.
 */
public final class SessionHolder {

    public SessionFactory sessionHandler;

    public SessionHolder(SessionFactory sessionHandler) {
        this.sessionHandler = sessionHandler;
    }
}
