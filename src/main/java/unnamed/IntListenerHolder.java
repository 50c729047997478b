package unnamed;

/**
 * Holds the listener an int value is delivered to; null when none is registered.
 */
public final class IntListenerHolder {
    public volatile IntListener listener;
}
