package unnamed;

/**
 * Owner of a DispatchReceiver of type 0: the receiver hands every broadcast to it.
 */
public interface ReceiverOwner {
    void handleBroadcast();
}
