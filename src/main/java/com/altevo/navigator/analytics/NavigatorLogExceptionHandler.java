/*
 * Handles uncaught exceptions by building a shortened stack trace and writing it, with the
 * exception, to the default LogCore logger when one exists. While Headquarters.reportEnabled is
 * true, it then passes the exception to Headquarters.previousHandler if one is set, and otherwise
 * records it in Crashlytics. writeStackTrace is public and static, so it can format any throwable
 * into a StringWriter.
 */
package com.altevo.navigator.analytics;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.altevo.utils.log.LogCore;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class NavigatorLogExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        String stacktrace = ""; //$NON-NLS-1$
        try (StringWriter sw = new StringWriter()) {
            writeStackTrace(e, sw);
            stacktrace = sw.toString();
        } catch (IOException ex) {
            //Actually will not ever happen.
        }

        // A null or empty message adds no prefix. Otherwise, with message "boom", the body becomes
        // "Message: boom, Exception: " followed by the trace.
        String message = e.getMessage() == null || e.getMessage().isEmpty() ? null : "Message: " + e.getMessage(); //$NON-NLS-1$
        message = message == null ? "" : message + ", "; //$NON-NLS-1$
        String reportBody = message + "Exception: " + stacktrace; //$NON-NLS-1$
        if(LogCore.defaultLogger != null) {
            LogCore.defaultLogger.logException(e);
            LogCore.defaultLogger.error(reportBody);
        }

        // With reporting disabled, neither the previous handler nor Crashlytics sees the
        // exception; it is only logged locally.
        if(Headquarters.reportEnabled) {
            // When a previous handler is chained, Crashlytics is not called here; the exception
            // goes only to that handler.
            if(Headquarters.previousHandler != null){
                Headquarters.previousHandler.uncaughtException(t, e);
            } else {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Writes the exception and each cause; for each one it keeps the top frame plus frames from
     * com.altevo.navigator.
     */
    public static void writeStackTrace(Throwable exception, StringWriter stringWriter) {

        // The counter spans the whole cause chain, not each exception. After 16 frames, each later
        // cause still prints its header and its first frame, because i == 0 prints and counts
        // before the limit check breaks.
        int lines = 0;

        // Closing the PrintWriter also closes the StringWriter. The caller can still read the text
        // afterwards, since closing a StringWriter has no effect on its buffer.
        try (PrintWriter printWriter = new PrintWriter(stringWriter)) {
            Throwable currentException = exception;
            while (currentException != null) {
                printWriter.println(currentException);
                StackTraceElement[] stackTrace = currentException.getStackTrace();
                for (int i = 0; i < stackTrace.length; i++) {
                    String item = stackTrace[i].toString();
                    // The first frame is always kept, so each exception shows where it was thrown
                    // even outside the app's package.
                    if(i == 0 || item.startsWith("com.altevo.navigator")) { //$NON-NLS-1$
                        printWriter.println("\tat " + stackTrace[i]); //$NON-NLS-1$
                        lines++;
                    }
                    if(lines >= 16)
                        break;
                }

                currentException = currentException.getCause();
                if (currentException != null) {
                    // println adds its own line separator after the embedded CRLF, so a blank line
                    // separates each cause from the frames above it.
                    printWriter.println("Caused by:\r\n"); //$NON-NLS-1$
                }
            }
        }

    }
}
