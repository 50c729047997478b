/*
 * Callbacks for start, readiness, topic messages, exceptions and numeric error codes.
 */
package unnamed;

public interface ResultListener4 {
	void onReady(boolean readyState);
    void onException(Exception e);
    boolean onMessage(String topic, String msg);
    void onError(int errCode);
    void onStart();
}
