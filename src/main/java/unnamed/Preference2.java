/*
 * Immutable key/value pair compared by value: equals and hashCode both use the key and the Long
 * value, which must be non-null for either to work.
 */
package unnamed;

public final class Preference2 {
    public final String key;
    public final Long value;

    public Preference2(String key, Long value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Preference2) {
                Preference2 that = (Preference2) other;
                if (this.key.equals(that.key) && this.value.equals(that.value)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // E.g. key hash 2 and value 5 give 2 * 31 + 5 = 67.
        int i = this.key.hashCode() * 31;
        return this.value.hashCode() + i;
    }

    @Override
    public final String toString() {
        return "Preference(key=" + this.key + ", value=" + this.value + ")";
    }
}
