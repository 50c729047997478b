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
                    // reading the field initializes the config class before the instance is created
                    int mode = InstanceConfig.mode;
                    // Created at most once, under the class lock.
                    return instance = InstanceFactory.create();
                }
                return instance;
            }
        }
    }
}
