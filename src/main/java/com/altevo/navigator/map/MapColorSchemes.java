package com.altevo.navigator.map;

import java.util.ArrayList;

/**
 * Array list of color schemes with some helper functions to filter schemes
 */
public class MapColorSchemes {
    /**
     * Keeps insertion order; the lookups below scan it and return the first match.
     */
    public final ArrayList<MapColorScheme> schemes = new ArrayList<>();

    /**
     * Get schemes of specific type
     *
     * @param type type
     * @return array of schemes
     */
    public final MapColorSchemes schemesOfType(MapColorScheme.Type type) {
        // Returns a new container that shares the same scheme objects.
        MapColorSchemes result = new MapColorSchemes();
        for (MapColorScheme s : schemes)
            if (s.type == type)
                result.schemes.add(s);

        return result;
    }

    /**
     * @return Array list of all scheme keys
     */
    public final ArrayList<String> getKeys() {
        ArrayList<String> keys = new ArrayList<>();
        for (MapColorScheme s : schemes)
            keys.add(s.key);

        return keys;
    }

    /**
     * @return Array list of all scheme values
     */
    public final ArrayList<String> getValues() {
        ArrayList<String> values = new ArrayList<>();
        for (MapColorScheme s : schemes)
            values.add(s.value);

        return values;
    }

    /**
     * Get value corresponding to given key
     * @param key key
     * @return value for given key or null
     */
    public final String valueForKey(String key) {
        // Each scheme's key must be non-null, otherwise equals throws. The first scheme with an
        // equal key wins, and a null key argument never matches.
        for (MapColorScheme s : schemes)
            if (s.key.equals(key))
                return s.value;

        return null;
    }

    /**
     * Get key corresponding to given value
     * @param value value
     * @return key of given value or null
     */
    public final String keyForValue(String value) {
        // The same rules hold for values: each must be non-null, and with duplicate values only
        // the first scheme's key is returned.
        for (MapColorScheme s : schemes)
            if (s.value.equals(value))
                return s.key;

        return null;
    }
}
