package unnamed;

public abstract class Constants {
    /**
     * Always 0. The static block also forces SenderDefaults to be loaded.
     */
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        // reading the field initializes SenderDefaults
        IntentSender2 sender = SenderDefaults.instance;
    }
}
