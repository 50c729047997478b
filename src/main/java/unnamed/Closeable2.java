package unnamed;

/** Receives a network error of a session: response code, cause, body and headers. */
public interface Closeable2 {
    void onSessionError(String url, int responseCode, Throwable cause, byte[] body, java.util.Map headers);
}
