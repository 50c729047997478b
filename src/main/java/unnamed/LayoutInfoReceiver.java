package unnamed;

/**
 * Receives the window layout (display features such as folds) whenever it changes.
 */
public interface LayoutInfoReceiver {
    void process(WindowLayoutInfo2 info);
}
