package unnamed;

/**
 * Receives a value entered for a parameter, or the cancelling of the entry.
 */
public interface ValueListener {
    void onParameterChanged(int parameter, double value);

    void onCancel();
}
