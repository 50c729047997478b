/*
 * A logger that writes through the inherited file logger until init succeeds, then sends every
 * message to native logging functions instead. info, debug and dump go to jniDump, warning and
 * error go to jniErr, and each message is prefixed "(JAVA) ". The switch is a single volatile
 * flag, so calls on any thread see the change once init has set it.
 */
package com.altevo.navigator;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import unnamed.FileLogger;
import unnamed.LogLevel;

public class NativeLog extends FileLogger
{
    /** Set once the native logger has the log path; until then messages go to the Java logger. */
    private volatile boolean nativeEnabled = false;

    @Override
    public final void info(String message)
    {
        if ( nativeEnabled )
        {
            jniDump("(JAVA) " + message);
        }
        else
        {
            super.info("(JAVA) " + message);
        }
    }

    @Override
    public final void warning(String message)
    {
        if ( nativeEnabled )
        {
            jniErr("(JAVA) " + message);
        }
        else
        {
            super.warning("(JAVA) " + message);
        }
    }

    @Override
    public final void error(String message)
    {
        if ( nativeEnabled )
        {
            jniErr("(JAVA) " + message);
        }
        else
        {
           super.error("(JAVA) " + message);
        }
    }

    @Override
    public final void debug(String message)
    {
        if ( nativeEnabled )
        {
            jniDump("(JAVA) " + message);
        }
        else
        {
           super.debug("(JAVA) " + message);
        }
    }

    @Override
    public final void dump(String message)
    {
        if ( nativeEnabled )
        {
            jniDump("(JAVA) " + message);
        }
        else
        {
           super.dump("(JAVA) " + message);
        }
    }

    @Override
    public final void logException(Throwable t)
    {
        StringWriter error = new StringWriter();
        PrintWriter printWriter = new PrintWriter(error);
        // The full trace is rendered into one string first, so it can be sent as a single message
        // on either path.
        t.printStackTrace(printWriter);
        final String stacktrace = error.toString();
        printWriter.close();

        if ( nativeEnabled )
        {
            jniErr("(JAVA) EXCEPTION:");
            jniErr("(JAVA)   DESCRIPTION: " + t.getMessage());
            jniErr("(JAVA)   STACK: " + stacktrace);
        }
        else
        {
            // The Java path leaves out the "(JAVA)" prefix and writes all three lines at the EXC
            // level.
            final LogLevel level = LogLevel.EXC;
            log(level, "EXCEPTION:");
            log(level, "  DESCRIPTION: " + t.getMessage());
            log(level, "  STACK: " + stacktrace);
        }
    }

    // Native logger
    private native void jniInit(String ntp_log_path);
    private native void jniErr(String msg);
    private native void jniDump(String msg);

    @Override
    public final boolean init(Context context, File writableDir, String archivingMode)
    {
        // Holding the monitor keeps concurrent init calls from running the parent setup and the
        // native setup at the same time.
        synchronized(this)
        {
            boolean success = super.init(context, writableDir, archivingMode);

            // Init Native logger and set flag to true.
            if ( success )
            {
                // The native logger gets the log directory first, and the flag is set only
                // afterwards, so no message reaches native code before it has a path. On failure,
                // logging stays on the Java side.
                jniInit(getLogsDirectory());
                nativeEnabled = true;
            }
            return success;
        }
    }
}
