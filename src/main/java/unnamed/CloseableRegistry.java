/*
 * Holds a volatile closed flag, a lock object, and insertion-ordered entry and key collections,
 * plus a helper that closes a resource and reports any failure instead of throwing it.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CloseableRegistry {
    public volatile boolean closed;
    public final RuntimeConfig lock = new RuntimeConfig((byte) 7);
    public final LinkedHashMap entries = new LinkedHashMap();
    public final LinkedHashSet keys = new LinkedHashSet();

    /**
     * Null is ignored, and any Exception from closing goes to ErrorReporter2 and does not
     * propagate.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                CommonUtils.close(closeable);
            } catch (Exception e) {
                ErrorReporter2.report(e);
            }
        }
    }
}
