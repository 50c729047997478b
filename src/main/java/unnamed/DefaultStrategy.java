package unnamed;

/**
 * The strategy used when none is configured.
 */
public enum DefaultStrategy {
    INSTANCE
}
