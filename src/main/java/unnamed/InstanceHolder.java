package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * Lazily created shared instance.
 */
public final class InstanceHolder {

    public static volatile InstanceHolder instance;
    public static final InstanceHolder defaultInstance = new InstanceHolder();

    static {
        Map emptyMap = Collections.EMPTY_MAP;
    }

    public static InstanceHolder getInstance() {
        // Double-checked locking: the volatile field is read once into a local on the fast path.
        InstanceHolder result = instance;
        if (result != null) {
            return result;
        } else {
            synchronized(InstanceHolder.class) {
                if (instance == null) {
                    // Set at most once, under the class lock: the lite runtime's empty instance.
                    return instance = defaultInstance;
                }
                return instance;
            }
        }
    }
}
