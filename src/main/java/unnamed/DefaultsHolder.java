package unnamed;

/**
 * This class holds only statics and is never instantiated.
 */
public abstract class DefaultsHolder {

    /**
     * Every reader gets the same shared DefaultValue instance.
     */
    public static final DefaultValue defaultValue = DefaultValue.INSTANCE;

    static {
        // reading the field makes sure its class is initialized
        int value = StaticValues.VALUE;
    }

}
