package com.altevo.utils.log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * This class can be used to log a crash. Just make sure to call:<br>
 * Thread.setDefaultUncaughtExceptionHandler(new LogExceptionHandler());
 */
public class LogExceptionHandler extends LogCoreExceptionHandler{

    @Override
    public final void handleException(Throwable ex)
    {
        FirebaseCrashlytics.getInstance().recordException(ex);
    }

}
