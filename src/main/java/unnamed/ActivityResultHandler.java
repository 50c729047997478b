package unnamed;

/** Receives the result an activity or permission request hands back. */
public interface ActivityResultHandler {
    void onResult(Object result);
}
