package com.altevo.utils.log;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Log to file using BufferedOutputStream.<br>
 * <br>
 * Usage:
 * <ul>
 * <li>Create a log at application startup:<br>
 *     LogCore log = LogCore.getLogger(LogCore.class, "mainLog");<br>
 * <li>Set log file info:<br>
 *     File logDir = new File("/storage/emulated/0/Logs/");<br>
 *     log.startLogging(this, logDir, "LogCoreRun");</li>
 * <li>Append logs anywhere in your application:<br>
 *     LogCore.getNamedWrapper("mainLog").info(String.format("Log %s started", ThisClassObj.class.toString()));<br>
 *     LogCore.getNamedWrapper("mainLog").info("Some other text");</li>
 * <li>Stop logging:<br>
 *     LogCore.getNamedWrapper("mainLog").stop();</ul>
 * <br>
 * To setup an uncaught exceptions handler, create a new class that extends LogCoreExceptionHandler and set:<br>
 *   Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler());
 */
public class LogCore
{
    public BufferedOutputStream outputStream = null;

    public File logsDir;
    public String fileNamePrefix;
    public String appName;

    /**
     * Every caller shares this one default wrapper; it drops messages until getLogger gives it a
     * delegate.
     */
    public static final LogCore defaultLogger = LoggersHolder.defaultWrapper;
    public volatile boolean started = false;

    /**
     * Level od the log message.
     */
    public enum LogLevel
    {
        EXC,
        ERR,
        WRN,
        INF,
        DBG
    }

    /**
     * Static holder for all loggers and the default wrapper.
     * Lazy initialization will ensure, that 'lock', 'defaultWrapper', and 'wrappers' will be always
     * initialized before usage.
     */
    public static class LoggersHolder {
        public static final Object lock = new Object();
        public static final LogCoreWrapper defaultWrapper = new LogCoreWrapper();
        public static final HashMap<String, LogCoreWrapper> wrappers = new HashMap<>();

        private LoggersHolder() {
        }
    }

    /**
     * Wrapper for a logger. It will log messages only if delegate is not null. This will make
     * sure that messages logged before initialization of the final logger will be ignored.
     */
    public static class LogCoreWrapper extends Log {

        private LogCoreWrapper() {
            super();
        }

        /**
         * Volatile so a delegate set under the lock is seen by threads that call the
         * unsynchronized log methods.
         */
        public volatile LogCore delegate = null;

        @Override
        public final void info(String msg) {
            if (delegate != null) {
                delegate.info(msg);
            }
        }

        @Override
        public final void error(String msg) {
            if (delegate != null) {
                delegate.error(msg);
            }
        }

        @Override
        public final void warning(String msg) {
            if (delegate != null) {
                delegate.warning(msg);
            }
        }

        @Override
        public final void logInfo(String msg) {
            if (delegate != null) {
                delegate.logInfo(msg);
            }
        }

        @Override
        public final boolean startLogging(Context context, File logsDir, String appName) {
            return delegate != null && delegate.startLogging(context, logsDir, appName);
        }

        @Override
        public final boolean isStarted() {
            return delegate != null && delegate.isStarted();
        }

        @Override
        public final void logException(Throwable xcpt) {
            if (delegate != null) {
                delegate.logException(xcpt);
            }
        }

        @Override
        public final void handleIoException(IOException xcpt) {
            if (delegate != null) {
                delegate.handleIoException(xcpt);
            }
        }

        @Override
        public final void stop() {
            if (delegate != null) {
                delegate.stop();
            }
        }
    }

    /**
     * Get logger instance of the named wrapper. If logger doesn't exist, new wrapper logger will be created.
     * @param loggerClass Logger class to be used.
     * @param loggerName The name where the log text will be appended on each call of one of the log(...) methods. If null or empty, the default wrapper is used.
     * @return LogCore object.
     */
    public static LogCore getLogger(Class loggerClass, String loggerName) {
        try {
            LogCoreWrapper currentLogger;
            synchronized (LoggersHolder.lock) {
                // Start from the default wrapper; a null, empty or all-whitespace name keeps it.
                currentLogger = (LogCoreWrapper) defaultLogger;
                boolean isWhitespace = true;
                if (loggerName != null) {
                    // Steps by code point, not char, so a surrogate pair is checked as one
                    // character.
                    for (int i = 0, len = loggerName.length(); i < len; i += Character.charCount(
                            Character.codePointAt(loggerName, i))) {
                        if (!Character.isWhitespace(Character.codePointAt(loggerName, i))) {
                            isWhitespace = false;
                            break;
                        }
                    }
                }
                if (!isWhitespace) {
                    currentLogger = LoggersHolder.wrappers.get(loggerName);
                    if (currentLogger == null) {
                        currentLogger = new LogCoreWrapper();
                        LoggersHolder.wrappers.put(loggerName, currentLogger);
                    }
                }
                // The delegate is created only once per wrapper, so a later call with another
                // class keeps the first logger.
                if (currentLogger.delegate == null) {
                    // The class needs an accessible no-argument constructor and must be a LogCore
                    // subclass, otherwise this throws.
                    currentLogger.delegate = (LogCore) loggerClass.getDeclaredConstructor().newInstance();
                }
            }
            return currentLogger;
        } catch (ReflectiveOperationException xcpt) {
            throw new IllegalStateException("Unable to create logger of type '" +
                    loggerClass.getName() + "'", xcpt);
        }
    }

    /**
     * Get logger instance of the named wrapper. If logger doesn't exist, new wrapper logger will be created.
     * @param loggerName The name where the log text will be appended on each call of one of the log(...) methods.
     * @return LogCore object.
     */
    public static LogCore getNamedWrapper(String loggerName) {
        // Unlike getLogger, this never sets a delegate, so a wrapper made here drops messages
        // until getLogger is called with the same name.
        synchronized (LoggersHolder.lock) {
            LogCoreWrapper result = LoggersHolder.wrappers.get(loggerName);

            if (result == null) {
                result = new LogCoreWrapper();
                LoggersHolder.wrappers.put(loggerName, result);
            }

            return result;
        }
    }

    /**
     * Delete old log files. It will keep '9' more recent ones, so after creating a one
     * there will be '10' logs.
     */
    public final void deleteOldLogs()
    {
        // delete old logs
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith(fileNamePrefix + "_") && name.endsWith(".log.txt");
            }
        };

        String[] children = logsDir.list(filter);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault());

        // keep logsDir.list().length - 1, 1 will be deleted before new log is created
        while (children != null && children.length >= 10) {
            Date minDate = null;
            int minIndex = -1;
            Date iterDate = null;

            for (int i = 0; i < children.length; i++) {
                // Parsing starts right after the prefix and underscore; a name whose timestamp
                // can't be parsed is never chosen for deletion.
                iterDate = dateFormat.parse(children[i], new ParsePosition((fileNamePrefix + "_").length()));
                if (iterDate != null) {
                    if (minIndex < 0 || iterDate.before(minDate)) {
                        minIndex = i;
                        minDate = iterDate;
                    }
                }
            }

            // No name had a readable timestamp, so nothing can be ordered; stop instead of looping
            // forever.
            if (minIndex < 0)
                break;

            File iterFile = new File(logsDir, children[minIndex]);
            if (iterFile.delete()) {
                children = logsDir.list(filter);
            } else {
                // Stops on a failed delete; otherwise the same oldest file would be picked again
                // and the loop would never end.
                break;
            }
        }
    }

    /**
     * Write the info log to the log. The log text in the Android Log window will contain log name and "INF" string.
     *
     * @param txt Text to be written to the log
     */
    public void info(String txt) {
        log(LogLevel.INF, txt);
    }

    /**
     * Write the error log to the log. The log text in the Android Log window will contain log name and "ERR" string.
     *
     * @param txt Text to be written to the log
     */
    public void error(String txt) {
        log(LogLevel.ERR, txt);
    }

    /**
     * Write the warning log to the log. The log text in the Android Log window will contain log name and "WRN" string.
     *
     * @param txt Text to be written to the log
     */
    public void warning(String txt) {
        log(LogLevel.WRN, txt);
    }

    /**
     * Write the info log to the log. The log text in the Android Log window will contain log name and "INF" string.
     *
     * @param txt Text to be written to the log
     */
    public void logInfo(String txt) {
        log(LogLevel.INF, txt);
    }
    
	/**
     * Set log file info and start logging in a new log file.
     * @param context Context object to be able to load application name.
	 * @param logsDir Directory where log files are saved.
	 * @param fileNamePrefix Prefix of the log file name.
     * @return If ok return true, otherwise false.
     */
    public synchronized boolean startLogging(Context context, File logsDir, String fileNamePrefix)
    {
        // After the first start, initialize changes nothing, so a restart keeps the directory and
        // prefix from the first call.
        if (!initialize(context, logsDir, fileNamePrefix)) {
            return false;
        }

        File logFile;
        {
            Calendar currentTime = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault());
            String timeStr = dateFormat.format(currentTime.getTime());

            // The second-level timestamp gives names like prefix_240101_120000.log.txt; two starts
            // within one second produce the same name.
            logFile = new File(this.logsDir, this.fileNamePrefix + "_" + timeStr + ".log.txt");
        }

        String filePath = logFile.getAbsolutePath();

        try {
            // Takes the directory part of the path, up to and including the last slash.
            String logFileFolder = filePath.substring(0, filePath.lastIndexOf("/") + 1);
            File folder = new File(logFileFolder);
            if (!folder.exists()) {
                if (!folder.mkdirs()) {
                    return false;
                }
            }

            // check if can delete the file
            if (logFile.exists() && !logFile.delete()) {
                // The file is already open at this point, so this warning reaches Logcat only and
                // is not written to the file.
                log(LogLevel.WRN, "Failed to delete log file " + filePath);
            }

            // Fails when a file of that name still exists, for example when the delete above
            // failed.
            if (!logFile.createNewFile()) {
                return false;
            } else {
                outputStream = new BufferedOutputStream(new FileOutputStream(logFile));
            }
        } catch (IOException xcpt) {
            outputStream = null;
            handleIoException(xcpt);
            return false;
        }

        started = true;

        return true;
    }

    /**
     * Set log file info, create the logs directory and delete old logs, unless logging is already started.
     * @param context Context object to be able to load application name.
     * @param logsDir Directory where log files are saved.
     * @param fileNamePrefix Prefix of the log file name.
     * @return False, if the logs directory could not be created, otherwise true.
     */
    public final boolean initialize(Context context, File logsDir, String fileNamePrefix)
    {
        synchronized(this) {
            if (!started) {
                this.logsDir = logsDir;
                this.fileNamePrefix = fileNamePrefix;
                // Context must be non-null here; its app label is used as the Logcat tag.
                this.appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();

                // check if we can write to the directory and create it if it does not exist
                if (!this.logsDir.exists() || !this.logsDir.isDirectory()) {
                    if (!this.logsDir.mkdirs()) {
                        android.util.Log.e(appName, "Failed to create logs directory '" + this.logsDir + "'");
                        return false;
                    }
                }

                // Runs only before logging starts, so old files are pruned once per process and
                // not on every restart.
                deleteOldLogs();
            }
        }

        return true;
    }

    /**
     * Returns true, if logging is started.
     * @return True, if logging is started.
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * Write a stack strace to the log with {@link LogLevel#EXC} level.
     *
     * @param xcpt Exception for which a stack trace should be logged.
     */
    public synchronized void logException(Throwable xcpt) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        xcpt.printStackTrace(printWriter);
        String stackTrace = writer.toString();
        printWriter.close();

        log(LogLevel.EXC, "EXCEPTION:");
        log(LogLevel.EXC, "  DESCRIPTION: " + xcpt.getMessage());
        log(LogLevel.EXC, "  STACK: " + stackTrace);
    }

    /**
     * Append a log record to the log file. Records with {@link LogLevel#DBG} level are ignored.
     * @param level <code>EXC</code>, <code>ERR</code>, <code>WRN</code>, or <code>INF</code>.
     * @param txt Text to be written to the log
     */
    public final synchronized void log(LogLevel level, String txt)
    {
        // Ordinal 4 is DBG, so debug records never reach Logcat or the file.
        if (level.ordinal() > 3)
            return;

        try {
            Calendar currentTime = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            String timeStr = dateFormat.format(currentTime.getTime());
            String levelTxt = null;

            // set log level text
            switch (level) {
                case EXC:
                    levelTxt = "EXC";
                    break;

                case ERR:
                    levelTxt = "ERR";
                    break;

                case WRN:
                    levelTxt = "WRN";
                    break;

                case INF:
                    levelTxt = "INF";
                    break;

                case DBG:
                    levelTxt = "DBG";
                    break;
            }

            // log the message also to Logcat, the default Android logging utility
            switch (level) {
                case EXC:
                case ERR:
                    android.util.Log.e(appName + " " + levelTxt, txt);
                    break;

                case WRN:
                    android.util.Log.w(appName + " " + levelTxt, txt);
                    break;

                case INF:
                    android.util.Log.i(appName + " " + levelTxt, txt);
                    break;

                case DBG:
                    android.util.Log.d(appName + " " + levelTxt, txt);
                    break;
            }

            // Once stop() runs, writing to the file stops but Logcat output goes on; the stream
            // is closed.
            if (started && outputStream != null) {
                String toWrite = (levelTxt != null ? timeStr + " " + levelTxt + ": " + txt : timeStr + ": " + txt) + "\n";
                // getBytes() uses the platform's default charset.
                outputStream.write(toWrite.getBytes());
                // Flushes after every record so lines already logged survive a crash, at the cost
                // of one write per call.
                outputStream.flush();
            }
        } catch (IOException xcpt) {
            handleIoException(xcpt);
        }
    }

    /**
     * Override to handle IO exceptions that occur on logging.
     * @param xcpt Exception that occurred.
     */
    public void handleIoException(IOException xcpt) {
    }

    /**
     * Stop logging.
     */
    public synchronized void stop() {
        // Clears the flag, then flushes and closes the stream.
        started = false;
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException xcpt) {
                handleIoException(xcpt);
            }
            outputStream = null;
        }
    }
}
