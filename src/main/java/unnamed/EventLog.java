package unnamed;

/** The user actions worth keeping in the app log (uploads, deleted data): each one is a log line. */
public final class EventLog
{
    public static final EventLog instance = new EventLog();

    public final void track(String event)
    {
        FileLogger.LOGGER.dump("Event: " + event);
    }
}
