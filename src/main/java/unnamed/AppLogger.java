package unnamed;

/**
 * The app's shared logger under the name most of the code uses: the same object as
 * FileLogger.LOGGER (the delegating default logger that NavigatorApplication fills with NativeLog).
 */
public final class AppLogger
{
    public static final FileLogger LOGGER = FileLogger.LOGGER;

    private AppLogger() {}
}
