package unnamed;

/**
 * Receives an int value on the thread the deferred task runs on.
 */
public interface IntReceiver {
    void receive(int value);
}
