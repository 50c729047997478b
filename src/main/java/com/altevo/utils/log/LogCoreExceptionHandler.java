package com.altevo.utils.log;

/**
 * This class can be used to log a crash. Just make sure to call:<br>
 * Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler());
 */
public class LogCoreExceptionHandler implements Thread.UncaughtExceptionHandler 
{
    /**
     * Handle the uncaughtException by logging the thrown exception, etc.
     * @param ex Exception to be logged.
     */
    public void handleException(Throwable ex) {
    }

    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        try {
            handleException(e);
        } finally {
            if (previousHandler != null && previousHandler != this) {
                previousHandler.uncaughtException(t, e);
            }
        }
    }
}
