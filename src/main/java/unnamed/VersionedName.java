/*
 * Pairs a name and a key with a major and a minor number and orders them by major, then minor; the
 * key plays no part in ordering. The getClass calls make a null name or key throw
 * NullPointerException.
 */
package unnamed;

public final class VersionedName implements Comparable {
    public final int major;
    public final int minor;
    public final String key;
    public final String name;

    public VersionedName(final String name, final int major, final String key, final int minor) {
        super();
        name.getClass();
        key.getClass();
        this.major = major;
        this.minor = minor;
        this.name = name;
        this.key = key;
    }

    @Override
    public final int compareTo(final Object object) {
        // A null argument throws NullPointerException, and any other type throws
        // ClassCastException.
        object.getClass();
        VersionedName other = (VersionedName)object;
        // Example: 2.5 against 2.3 gives 0 for major, then 5 - 3 = 2, so it sorts after. Values
        // more than Integer.MAX_VALUE apart wrap around and give the opposite sign.
        final int i = this.major - other.major;
        if (i == 0) {
            return this.minor - other.minor;
        }
        return i;
    }
}
