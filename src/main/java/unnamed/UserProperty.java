package unnamed;

/**
 * One analytics user property set by origin; a null value removes it.
 */
public final class UserProperty {
    public final String name;
    public final String origin;
    public final Object value;

    public UserProperty(String name, String origin, Object value) {
        this.name = name;
        this.origin = origin;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
