/*
 * Loads a config entry for an app id when the cache misses. After readiness and non-empty checks,
 * it reads the stored row from the database and returns null if there is none. Otherwise it logs,
 * parses the row's bytes, hands the result to updateConfig, and then returns whatever the store's
 * configCache holds for that id. The returned value comes from the cache, not from the parse
 * result, so the cache update has to happen before the lookup.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class EesConfigCacheLoader extends a31 {
    public final ConfigStore store;

    public EesConfigCacheLoader(ConfigStore configStore) {
        super(20);
        this.store = configStore;
    }

    @Override
    public final Object loadEntry(Object obj) {
        String str = (String) obj;
        Preconditions2.checkNotEmpty(str);
        this.store.ensureReady();
        Preconditions2.checkNotEmpty(str);
        ConfigDatabase database = this.store.storage.database;
        Checks.checkInitialized(database);
        KeyValueNode row = database.queryConfig(str);
        // When there is no stored row, the method returns null without parsing or updating
        // anything.
        if (row == null) {
            return null;
        }
        ConsentSession consentSession = ((ConsentManager) this.store.service).session;
        ConsentManager.checkInitialized(consentSession);
        consentSession.debugLog.log(str, "Populate EES config from database on cache miss. appId");
        // The parse result is not returned directly. The code reads the value back from
        // configCache below, so this call has to come before that lookup.
        this.store.updateConfig(str, this.store.parseConfig(str, (byte[]) row.value));
        // Take a copy of the cache contents under its lock and look the entry up there
        a31 cache = this.store.configCache;
        LinkedHashMap snapshot;
        synchronized (cache.lock) {
            Set entries = ((LinkedHashMap) cache.data.map).entrySet();
            snapshot = new LinkedHashMap<>(entries.size());
            for (Object entry : entries) {
                Map.Entry mapEntry = (Map.Entry) entry;
                snapshot.put(mapEntry.getKey(), mapEntry.getValue());
            }
        }
        // This gives null when the cache has no entry for str. The cast throws if the stored value
        // is not a ResultSource.
        return (ResultSource) snapshot.get(str);
    }
}
