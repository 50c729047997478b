package unnamed;

/**
 * An action applied with an int argument.
 */
public interface IntAction {
    void apply(int value);
}
