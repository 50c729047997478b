/*
 * Static entry points for analytics and crash reporting. Events reach Firebase Analytics only once
 * the analytics field has been assigned. Engine assertions reach Crashlytics only while
 * reportEnabled is true. These static fields are shared with NavigatorLogExceptionHandler, which
 * reads reportEnabled and previousHandler when a thread dies.
 */
package com.altevo.navigator.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.altevo.navigator.NativeAssert;

public class Headquarters {
    /**
     * Shared switch that gates both assertion reports here and the forwarding of uncaught
     * exceptions in NavigatorLogExceptionHandler.
     */
    public static       boolean reportEnabled = true;
    public static       FirebaseAnalytics analytics = null;
    public static       Thread.UncaughtExceptionHandler previousHandler = null;

    public static void logEvent(String eventName) {
        logEventWithParameter(eventName, "");
    }

    public static void logEventWithParameter(String eventName, String value) {
        // Until analytics is assigned, every event is dropped without any other effect.
        if(analytics != null) {
            Bundle b = new Bundle();
            // A null or empty value sends the event with an empty bundle, which is how
            // logEvent(name) sends no parameter.
            if(value != null && !value.isEmpty())
                b.putString("parameter_string", value);

            analytics.logEvent(eventName, b);
        }
    }

    /**
     * A failed assertion in the engine: reported as a non-fatal NativeAssert ("file: line") while
     * reporting is enabled.
     */
    public static void sendAssert(int line, String file) {
        if (reportEnabled)
            FirebaseCrashlytics.getInstance().recordException(new NativeAssert(file + ": " + line));
    }
}
