package unnamed;

/**
 * Holds the listener that a DispatchRunnable hands its event code and argument to.
 */
public class EventDispatcher {
    public ListenerCallback listener;
}
