package unnamed;

/**
 * Told the new name once a vehicle profile has been renamed.
 */
public interface DispatchInterfaceK {
    void onRenamed(String newName);
}
