/*
 * Immutable pair of strings: the key must be non-null or the constructor throws, while the value
 * may be null.
 */
package unnamed;

import java.util.Objects;

public final class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        Objects.requireNonNull(key);
        this.key = key;
        this.value = value;
    }
}
