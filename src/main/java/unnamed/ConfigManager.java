package unnamed;

/**
 * Search settings shared by the search screens (SearchActivity, SearchThread, the POI grid and the
 * search centre): what the next load searches for (value, a Search mode), whether it loads a saved
 * context (withContext, contextValue) and whether a saved temporary context was restored.
 */
public final class ConfigManager {
    public static ConfigManager instance;

    public int value;
    public int contextValue;
    public boolean withContext;
    public boolean restored;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null)
            instance = new ConfigManager();
        return instance;
    }
}
