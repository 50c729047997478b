/*
 * Caches one boolean entry of the owner's SharedPreferences. The first getValue loads it from the
 * store, and later reads return the cached field. setValue writes through with apply and updates
 * the cache.
 */
package unnamed;

import android.content.SharedPreferences;

public final class BooleanPreference {
    public boolean loaded;
    public boolean value;
    public final SettingsHost owner;
    public final String key;
    public final boolean defaultValue;

    public BooleanPreference(final SettingsHost owner, final String s, final boolean defaultValue) {
        this.owner = owner;
        // The key must be non-empty and is checked before it is stored.
        Preconditions2.checkNotEmpty(s);
        this.key = s;
        this.defaultValue = defaultValue;
    }

    public final boolean getValue() {
        if (!this.loaded) {
            // loaded is set before the read, so later calls skip the store even if the value
            // equals the default.
            this.loaded = true;
            this.value = this.owner.getPreferences().getBoolean(this.key, this.defaultValue);
        }
        return this.value;
    }

    public final void setValue(final boolean value) {
        final SharedPreferences.Editor edit = this.owner.getPreferences().edit();
        edit.putBoolean(this.key, value);
        edit.apply();
        // loaded is not set here, so a first getValue after setValue rereads the store. apply has
        // already updated that store in memory.
        this.value = value;
    }
}
