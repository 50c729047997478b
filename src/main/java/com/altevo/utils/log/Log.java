/*
 * Reports I/O errors from LogCore's file writing to Firebase Crashlytics instead of discarding
 * them.
 */
package com.altevo.utils.log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

public class Log extends LogCore {

    @Override
    public void handleIoException(IOException xcpt)
    {
        FirebaseCrashlytics.getInstance().recordException(xcpt);
    }

}
