/*
 * String-named key whose equality depends only on the name, while its hash mixes the name with the
 * shared default scope's hash.
 */
package unnamed;

public final class NamedKey {

    public final String name;

    public NamedKey(String name) {
        // Reading the shared scope makes sure it is initialized
        KeyScope scope = KeyScope.DEFAULT;
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof NamedKey) && name.equals(((NamedKey) o).name);
    }

    @Override
    public final int hashCode() {
        // Equal names always give equal hashes, because the scope term is the same for every key.
        return KeyScope.DEFAULT.hashCode() ^ name.hashCode();
    }
}
