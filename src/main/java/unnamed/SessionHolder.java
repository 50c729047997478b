package unnamed;

public final class SessionHolder {

    public SessionStore sessionHandler;

    static {
        char[] chars = CharTables.CHARS;
    }
}
