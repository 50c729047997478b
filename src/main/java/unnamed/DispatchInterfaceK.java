package unnamed;

/**
 * Told the new name once a vehicle profile has been renamed (the same callback as the text of an
 * input dialog, DispatchInterfaceD).
 */
public interface DispatchInterfaceK {
    void onTextEntered(String newName);
}
