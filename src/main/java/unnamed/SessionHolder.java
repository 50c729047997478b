/*
 * Holds a SessionFactory reference that can be replaced after construction.
 */
package unnamed;

public final class SessionHolder {

    public SessionFactory sessionHandler;

    public SessionHolder(SessionFactory sessionHandler) {
        this.sessionHandler = sessionHandler;
    }
}
