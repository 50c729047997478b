package unnamed;

/**
 * Holds one WindowConfig, fixed at construction.
 */
public final class ContextHolder {
    public final WindowConfig windowConfig;

    public ContextHolder(WindowConfig windowConfig) {
        this.windowConfig = windowConfig;
    }
}
