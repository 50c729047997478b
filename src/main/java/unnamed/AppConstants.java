package unnamed;

public abstract class AppConstants
{

    /**
     * This is built before the static block below runs, since static initializers run in textual
     * order.
     */
    public static final RuntimeConfig DEFAULT_CONFIG = new RuntimeConfig((byte)19);

    static 
    {
        // makes sure ProtoConstants is initialized first
        int value = ProtoConstants.VALUE;
    }
}
