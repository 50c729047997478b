/*
 * Holds one shared instance and a static map whose keys are weakly held.
 */
package unnamed;

import java.util.WeakHashMap;

public final class InstanceRegistry {
    public static final InstanceRegistry INSTANCE = new InstanceRegistry();
    public static final WeakHashMap cache = new WeakHashMap();
}
