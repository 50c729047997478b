/*
 * Key that compares by its name alone. EMPTY holds a null name. equals and hashCode go through
 * Objects, so two null names are equal and a null name hashes to 0.
 */
package unnamed;

import java.util.Objects;

public final class NamedKey2 implements ServiceOptions {
    public static final NamedKey2 EMPTY;
    public final String name;

    static {
        EMPTY = new NamedKey2(null);
    }

    public NamedKey2(String name) {
        super();
        this.name = name;
    }

    @Override
    public final boolean equals(Object object) {
        boolean result;
        if (object == this) {
            result = true;
            return result;
        }
        if (!(object instanceof NamedKey2)) {
            result = false;
            return result;
        }
        return Objects.equals(this.name, ((NamedKey2)object).name);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.name);
    }
}
