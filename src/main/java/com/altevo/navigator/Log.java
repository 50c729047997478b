package com.altevo.navigator;

import unnamed.FileLogger;

/**
 * The app's log under the name the older code uses; it writes to the shared FileLogger.
 */
public final class Log
{
    private static final Log instance = new Log();

    public static Log getInstance()
    {
        return instance;
    }

    public void dump(String text)
    {
        FileLogger.LOGGER.dump(text);
    }

    public void err(String text)
    {
        FileLogger.LOGGER.error(text);
    }
}
