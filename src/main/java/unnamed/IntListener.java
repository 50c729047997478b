package unnamed;

/**
 * Receives an int value (a mode, a result code).
 */
public interface IntListener {
    void onValue(int value);
}
