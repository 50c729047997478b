package unnamed;

/**
 * Limit of the characters the shared buffer pool keeps (system property kotlinx.serialization.json.pool.size, else 2M).
 */
public final class PoolLimits {
    public static final int maxSize = readMaxSize();

    private static int readMaxSize() {
        try {
            String value = System.getProperty("kotlinx.serialization.json.pool.size");
            if (value != null) {
                return Integer.parseInt(value.trim());
            }
        } catch (SecurityException | NumberFormatException ignored) {
            // the default applies
        }
        return 2 * 1024 * 1024;
    }
}
