package unnamed;

/**
 * One setting that PreferencesManager pushes to Core: its preference key and how its stored value
 * is read (0 = int stored as string, 1 = string, 2 = boolean, 3 = color scheme, 4 = int).
 */
public final class PrefSpec {
    public final int type;
    public final String key;

    public PrefSpec(int type, String key) {
        this.type = type;
        this.key = key;
    }
}
