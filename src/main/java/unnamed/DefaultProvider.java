package unnamed;

/**
 * The provider used when none is configured.
 */
public enum DefaultProvider {
    INSTANCE
}
