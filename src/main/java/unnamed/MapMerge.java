package unnamed;

public final class MapMerge {
    /**
     * Returns m1 itself when m2 is empty, even if m1 is frozen; otherwise the result may be a new
     * copy, so callers must use the return value. Both arguments must be FreezableMap or the casts
     * throw.
     */
    public static FreezableMap mergeMaps(Object o1, Object o2) {
        // Merges the second map into the first one, copying the first one if it is not mutable.
        FreezableMap m1 = (FreezableMap) o1;
        FreezableMap m2 = (FreezableMap) o2;

        if (m2.isEmpty()) {
            return m1;
        }

        if (!m1.mutable) {
            m1 = m1.mutableCopy();
        }

        m1.ensureMutable();
        if (!m2.isEmpty())
            m1.putAll(m2);

        return m1;
    }
}
