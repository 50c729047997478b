package unnamed;

import java.util.HashMap;

/** Named options of one image load; two loads with equal options may share a cache entry. */
public final class Options {
    public final HashMap<String, Object> values = new HashMap<>();

    @Override
    public boolean equals(Object other) {
        return other instanceof Options && values.equals(((Options) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }
}
