/*
 * Turns reports of native failures into Java-side actions. An exception with file and line becomes
 * a NativeException recorded in Crashlytics, an assert is sent through Headquarters, and a crash
 * is logged before the app shuts down. Each forwarding step catches Throwable and only logs it, so
 * a failing reporter never throws back to its caller.
 */
package com.altevo.navigator;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.altevo.navigator.analytics.Headquarters;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.notifications.NavigatorService;

import java.util.Arrays;


public class NativeErrorHandler
{
    @SuppressWarnings("unused")
    private static void handleException(final String file, final int line, final String logic_error)
    {
        StackTraceElement elements[] = Thread.currentThread().getStackTrace();
        // The message has the form "file: line, desc: text", joining the three arguments in that
        // order.
        final NativeException e = new NativeException(file + ": " + line + ", desc: " + logic_error);
        // Exclude call chain to Java side (getStackTrace, handleException and internal JNI calls)
        e.setStackTrace(Arrays.copyOfRange(elements, 5, elements.length));

        try
        {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(e);
        }
        catch (Throwable t)
        {
            Log.w(NativeErrorHandler.class.getSimpleName(), "Failed to record native exception", t);
        }
    }

    @SuppressWarnings("unused")
    private static void handleAssert(final String file, final int line)
    {
        try
        {
            Headquarters.sendAssert(line, file);
        }
        catch (Throwable t)
        {
            Log.w(NativeErrorHandler.class.getSimpleName(), "Failed to send assert", t);
        }
    }

    @SuppressWarnings("unused")
    private static void handleCrash(final String debug_stack_trace)
    {
        if (debug_stack_trace != null && !debug_stack_trace.isEmpty())
        {
            Log.e(NativeErrorHandler.class.getSimpleName(), "Native crash stack trace:\n" + debug_stack_trace);
        }

        try
        {
            NavigatorService.stop();
            MapActivity activity = MapActivity.instance;
            if ( activity != null )
            {
                activity.finish();
            }
        }
        catch (Throwable t)
        {
            Log.w(NativeErrorHandler.class.getSimpleName(), "Error during native crash cleanup", t);
        }
        finally
        {
            // This runs even when cleanup throws, so the process exits with status 1 after every
            // crash report.
            System.exit(1);
        }
    }
}
