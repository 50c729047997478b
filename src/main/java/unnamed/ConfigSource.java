/*
 * Supplies a map of settings; defaults wraps DefaultConfig.map in a MapConfig once, when the
 * interface initializes.
 */
package unnamed;

import java.util.Map;

public interface ConfigSource {
    public static final MapConfig defaults = createDefaults();

    static MapConfig createDefaults() {
        return new MapConfig(DefaultConfig.map);
    }

    Map getMap();
}
