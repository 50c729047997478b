package com.altevo.navigator;

import unnamed.FileLogger;

/**
 * The app's log as the older code reaches it: the default FileLogger (NativeLog once the app has
 * started). dump writes a trace line, err an error line.
 */
public final class Log
{
    private static final Log instance = new Log();

    private Log() {}

    public static Log getInstance()
    {
        return instance;
    }

    public void dump(String message)
    {
        FileLogger.LOGGER.dump(message);
    }

    public void err(String message)
    {
        FileLogger.LOGGER.error(message);
    }
}
