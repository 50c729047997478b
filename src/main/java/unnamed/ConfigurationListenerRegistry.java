package unnamed;

/**
 * Lets configuration change listeners be added and removed.
 */
public interface ConfigurationListenerRegistry {

    /**
     * Adds a listener to be called when a new configuration is applied.
     *
     * @param listener The listener to add.
     */
    void addOnConfigurationChangedListener(Consumer2 listener);

    /**
     * Removes a previously added configuration listener.
     *
     * @param listener The listener to remove.
     */
    void removeOnConfigurationChangedListener(Consumer2 listener);
}
