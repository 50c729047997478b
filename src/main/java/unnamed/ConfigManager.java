package unnamed;

/**
 * Search screen state shared by SearchActivity and the POI grid: whether a saved temporary context
 * was restored. What the next load searches for is in search.SearchCommon.
 */
public final class ConfigManager {
    public static ConfigManager instance;

    public boolean restored;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null)
            instance = new ConfigManager();
        return instance;
    }
}
