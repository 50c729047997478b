/*
 * A kw0 subclass whose equality and hash depend only on its a01 settings, created with false. Two
 * keys with equal settings therefore match as map keys.
 */
package unnamed;

public final class SettingsKey extends kw0 {
    public final a01 settings = new a01(false);

    @Override
    public final boolean equals(Object obj) {
        return obj == this ||
                obj instanceof SettingsKey && ((SettingsKey) obj).settings.equals(settings);
    }

    @Override
    public final int hashCode() {
        return settings.hashCode();
    }
}
