package unnamed;

/**
 * Asked to start navigating (from a route info dialog or the car screen).
 */
public interface DelegateHost {
    void onNavigate();
}
