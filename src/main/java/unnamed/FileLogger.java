/*
 * Writes leveled log messages to Android logcat and, once init has succeeded, to a timestamped
 * text file, and hands out named logger handles. Each handle is a DelegatingLogger kept in
 * LoggerHolder's map, or the shared default, and forwards each call to the FileLogger plugged in
 * through create or setInstance, doing nothing while none is. init sets the directory through
 * setLogDirectory, prunes old files and opens an output stream; log appends to it until
 * unInitialize flushes and closes it. Methods touching the stream synchronize on the logger
 * itself, while the level filter uses levelLock.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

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
import java.util.regex.Pattern;

public class FileLogger
{
    /**
     * This is the same object as LoggerHolder.defaultLogger, which is why create and setInstance
     * can cast it to DelegatingLogger.
     */
    public static final FileLogger LOGGER = FileLogger.LoggerHolder.defaultLogger;

    /**
     * Prefix of each log file name; set by setLogDirectory and used by init to name the file and
     * by pruneOldLogs to match it.
     */
    public String fileBaseName;

    /**
     * Null until setLogDirectory runs, so getLogsDirectory and pruneOldLogs need that call first.
     */
    public File logsDirectory;
    public BufferedOutputStream outputStream = null;

    /**
     * Volatile so isInitialized can read it without the object lock; written inside the
     * synchronized init and unInitialize.
     */
    public volatile boolean initialized = false;

    /**
     * Application label from the package manager, used as the logcat tag prefix; null until
     * setLogDirectory runs.
     */
    public String appLabel;

    /**
     * log drops messages whose level ordinal is greater than this level's; reads and writes go
     * through levelLock.
     */
    public LogLevel currentLevel = LogLevel.INF;
    public final Object levelLock = new Object();

    /**
     * Each method reads the volatile delegate once into a local, so a concurrent setInstance
     * cannot swap it to null between the check and the call; with no delegate, calls do nothing,
     * return false, or return an empty directory path.
     */
    public static class DelegatingLogger extends FileLogger
    {
        public volatile FileLogger delegate;

        private DelegatingLogger() {
            this.delegate = null;
        }

        @Override
        public final void handleIoException(IOException ex)
        {
            FileLogger lg = this.delegate;
            if (lg != null) {
                lg.handleIoException(ex);
            }
        }

        @Override
        public final void debug(String message)
        {
            FileLogger lg = this.delegate;
            if (lg != null) {
                lg.debug(message);
            }
        }

        @Override
        public final void dump(String message)
        {
            FileLogger lg = this.delegate;
            if (lg != null) {
                lg.dump(message);
            }
        }

        @Override
        public final void error(String message)
        {
            FileLogger lg = this.delegate;
            if (lg != null) {
                lg.error(message);
            }
        }

        @NonNull
        @Override
        public final String getLogsDirectory() {
            FileLogger lg = this.delegate;
            return lg != null ? lg.getLogsDirectory() : "";
        }

        @Override
        public final void info(String message)
        {
            FileLogger lg = this.delegate;
            if (lg != null) {
                lg.info(message);
            }
        }

        @Override
        public final boolean init(@NonNull Context ctx, @NonNull File file, @NonNull String fileBaseName)
        {
            FileLogger lg = this.delegate;
            // Without a delegate, init reports failure instead of throwing.
            return lg != null && lg.init(ctx, file, fileBaseName);
        }

        @Override
        public final boolean isInitialized()
        {
            FileLogger lg = this.delegate;
            return lg != null && lg.isInitialized();
        }

        @Override
        public final void logException(Throwable throwable)
        {
            FileLogger lg = this.delegate;
            if (lg != null) {
                lg.logException(throwable);
            }
        }

        @Override
        public final void setCurrentLogLevel(@NonNull LogLevel level)
        {
            FileLogger lg = this.delegate;
            if (lg != null) {
                lg.setCurrentLogLevel(level);
            }
        }

        @Override
        public final void unInitialize()
        {
            FileLogger lg = this.delegate;
            if (lg != null) {
                lg.unInitialize();
            }
        }

        @Override
        public final void warning(String message)
        {
            FileLogger lg = this.delegate;
            if (lg != null) {
                lg.warning(message);
            }
        }
    }

    /**
     * Registry of named handles; lock guards the map and the delegate assignments made in create
     * and setInstance.
     */
    public static class LoggerHolder
    {
        public static final Object lock;
        public static final DelegatingLogger defaultLogger = new DelegatingLogger();
        /**
         * No method here removes entries, so repeated lookups with one name return the same
         * handle.
         */
        public static final HashMap loggers;

        static {
            lock = new Object();
            loggers = new HashMap();
        }

        private LoggerHolder() {}
    }

    /**
     * Returns the handle for name, creating it on first use, and fills its delegate with a new
     * instance of clazz through its no-argument constructor only when it has none. Example:
     * create("net", A.class) followed by create("net", B.class) returns one handle that still
     * forwards to an A.
     */
    public static FileLogger create(String name, Class<? extends FileLogger> clazz)
    {
        synchronized (FileLogger.LoggerHolder.lock)
        {
            try
            {
                // a name that is null or only whitespace falls back to the default logger
                if (name != null) {
                    int length = name.length();
                    int codePoint;
                    // Steps by code point so a surrogate pair counts as one character; the first
                    // non-whitespace code point ends the scan and selects the named handle.
                    for (int i = 0; i < length; i += Character.charCount(codePoint)) {
                        codePoint = name.codePointAt(i);
                        if (!Character.isWhitespace(codePoint)) {
                            HashMap hashmap = FileLogger.LoggerHolder.loggers;
                            DelegatingLogger logger = (DelegatingLogger) hashmap.get(name);
                            if (logger == null)
                            {
                                logger = new DelegatingLogger();
                                hashmap.put(name, logger);
                            }
                            if (logger.delegate == null) {
                                logger.delegate = (FileLogger) clazz.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                            }
                            return logger;
                        }
                    }
                }
                // The default handle is filled lazily the same way, again only when it has no
                // delegate.
                FileLogger defaultLogger = FileLogger.LOGGER;
                DelegatingLogger logger = (DelegatingLogger) defaultLogger;
                if (logger.delegate == null) {
                    logger.delegate = (FileLogger) clazz.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                }
                return defaultLogger;
            }
            catch (ReflectiveOperationException ex)
            {
                // Any reflective failure, such as clazz lacking a no-argument constructor, becomes
                // an unchecked IllegalStateException naming the class.
                throw new IllegalStateException("Unable to create logger of type '" + clazz.getName() + "'", ex);
            }
        }
    }

    /**
     * Unlike create and setInstance, treats blank names like any other: a null or whitespace name
     * gets its own map entry, and the handle stays inert until a delegate is set under that same
     * name.
     */
    public static FileLogger getLogger(String name)
    {
        synchronized (FileLogger.LoggerHolder.lock)
        {
            DelegatingLogger logger = (DelegatingLogger)FileLogger.LoggerHolder.loggers.get(name);
            DelegatingLogger result = logger;
            if (logger == null)
            {
                result = new DelegatingLogger();
                FileLogger.LoggerHolder.loggers.put(name, result);
            }
            return result;
        }
    }

    /**
     * Replaces the delegate unconditionally, including with null, which turns the handle back into
     * a no-op; handles already held by callers see the change because they forward through this
     * same object.
     */
    public static void setInstance(String name, FileLogger base)
    {
        synchronized (FileLogger.LoggerHolder.lock)
        {
            DelegatingLogger logger = null;
            // a name that is null or only whitespace targets the default logger
            if (name != null) {
                int length = name.length();
                int codePoint;
                for (int i = 0; i < length; i += Character.charCount(codePoint)) {
                    codePoint = name.codePointAt(i);
                    if (!Character.isWhitespace(codePoint)) {
                        logger = (DelegatingLogger)FileLogger.LoggerHolder.loggers.get(name);
                        if (logger == null)
                        {
                            logger = new DelegatingLogger();
                            FileLogger.LoggerHolder.loggers.put(name, logger);
                        }
                        break;
                    }
                }
            }
            if (logger == null) {
                logger = (DelegatingLogger) FileLogger.LOGGER;
            }
            logger.delegate = base;
        }
    }

    /**
     * Deletes the oldest matching log file, then lists the directory again, until fewer than 10
     * remain. A name matches only as fileBaseName_ followed by six digits, an underscore, six
     * digits and .log.txt. Example: 12 matching files lead to three deletions and leave 9, so the
     * file init creates next brings the count to 10.
     */
    public final void pruneOldLogs()
    {
        final String datePattern = "yyMMdd_HHmmss";

        FilenameFilter logFileFilter = (dir, name) ->
                name != null && Pattern.matches('^' + Pattern.quote(this.fileBaseName + "_") + "[\\d]{6}_[\\d]{6}\\.log\\.txt$", name);
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern,  Locale.getDefault());
        String[] logFilesList;
        for (logFilesList = logsDirectory.list(logFileFilter); (logFilesList != null) && (logFilesList.length >= 10); logFilesList = logsDirectory.list(logFileFilter)) {
            Date oldestDate = null;
            int oldestFileIndex = -1;
            for (int i = 0; i < logFilesList.length; i++) {
                // Parses the timestamp right after the prefix; a name whose digits don't parse
                // yields null and is never picked, and among equal dates the first one listed is
                // kept as oldest.
                Date currentDate = dateFormat.parse(logFilesList[i], new ParsePosition((this.fileBaseName + "_").length()));
                if ((currentDate != null) && ((oldestFileIndex < 0) || (currentDate.before(oldestDate)))) {
                    oldestFileIndex = i;
                    oldestDate = currentDate;
                }
            }
            // Stops when no name yields a date or the oldest file cannot be deleted, since the
            // listing would otherwise never shrink and the loop would not end.
            if ((0 > oldestFileIndex) || (!new File(this.logsDirectory, logFilesList[oldestFileIndex]).delete())) {
                return;
            }
        }
    }

    /**
     * Only before initialization does it store directory, base name and label, ensure the
     * directory exists and prune old logs; once initialized it changes nothing and returns true.
     * It returns false only when the directory is missing and cannot be created.
     */
    public final boolean setLogDirectory(@NonNull Context context, @NonNull File logsDir, @NonNull String fileBaseName)
    {
        synchronized (this)
        {
            if (!initialized)
            {
                logsDirectory = logsDir;
                this.fileBaseName = fileBaseName;
                appLabel = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
                if ((this.logsDirectory.exists() && this.logsDirectory.isDirectory()) || this.logsDirectory.mkdirs())
                {
                    pruneOldLogs();
                    return true;
                }
                else
                {
                    Log.e(appLabel, (new StringBuilder()).append("Failed to create logs directory '").append(logsDir).append("'").toString());
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Receives I/O failures from init, log and unInitialize; the base class ignores them and
     * DelegatingLogger forwards them.
     */
    public void handleIoException(IOException ex) {}

    public void debug(String message)
    {
        log(LogLevel.DBG, message);
    }

    /**
     * Logged at INF, exactly like info.
     */
    public void dump(String message)
    {
        log(LogLevel.INF, message);
    }

    public void error(String message)
    {
        log(LogLevel.ERR, message);
    }

    @NonNull
    public String getLogsDirectory()
    {
        return logsDirectory.getAbsolutePath();
    }

    public void info(String message)
    {
        log(LogLevel.INF, message);
    }

    /**
     * Returns true at once when already initialized; otherwise names the file fileBaseName_ plus a
     * yyMMdd_HHmmss timestamp plus .log.txt, the exact pattern pruneOldLogs recognizes.
     */
    public synchronized boolean init(@NonNull Context context, @NonNull File logsDir, @NonNull String fileBaseName)
    {
        if (initialized)
            return true;
        // setLogDirectory also synchronizes on this object, which the current thread already
        // holds, so the call does not block.
        if (!setLogDirectory(context,  logsDir, fileBaseName)) return false;

        String path;
        Calendar calendar = Calendar.getInstance();
        String _s = "yyMMdd_HHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(_s, Locale.getDefault());
        path = sdf.format(calendar.getTime());
        path = new File(logsDirectory, (new StringBuilder()).append(this.fileBaseName).append("_").append(path).append(".log.txt").toString()).getAbsolutePath();
        File logFile = new File(path);
        try
        {
            // Everything up to the last '/' is the parent path, which is created if absent.
            String dirPath = path.substring(0, path.lastIndexOf("/") + 1);
            File logDir = new File(dirPath);
            if (!logDir.exists() && !logDir.mkdirs())
            {
                return false;
            }
            // A file with the same second's name is replaced; a failed delete is only warned
            // about, and only in logcat since initialized is still false, after which
            // createNewFile fails and init returns false.
            if (logFile.exists() && !logFile.delete())
            {
                String message = (new StringBuilder()).append("Failed to delete log file ").append(path).toString();
                LogLevel loglevel = LogLevel.WRN;
                log(loglevel, message);
            }
            if (logFile.createNewFile())
            {
                // Any earlier stream is closed first so the logger keeps one open file; close
                // errors are ignored.
                if (outputStream != null)
                    try
                    {
                        outputStream.close();
                    }
                    catch (IOException ex) { }
                outputStream = new BufferedOutputStream(new FileOutputStream(logFile));
                initialized = true;
                return true;
            }
        } catch (IOException ex) {
            // The stream reference is dropped and initialized stays false, so later log calls
            // reach logcat only.
            outputStream = null;
            handleIoException(ex);
        }

        return false;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    /**
     * After the level check, always writes to logcat with the tag appLabel plus the level name,
     * and, when initialized with an open stream, appends the line "yyyy-MM-dd HH:mm:ss LVL:
     * message" to the file, flushing after each line so it reaches the file at once.
     */
    public final synchronized void log(@NonNull LogLevel lvl, String message)
    {
        synchronized (levelLock)
        {
            // Ordinals follow declaration order, so with current level INF a message passes only
            // if its level is declared no later than INF in LogLevel.
            if (lvl.ordinal() <= currentLevel.ordinal()) {
            } else {
                return;
            }
        }

        String level = null;
        try
        {
            String dyn_data_pack_str_value;
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat(("yyyy-MM-dd HH:mm:ss"), Locale.getDefault());
            dyn_data_pack_str_value = sdf.format(calendar.getTime());

            LogLevel logLevel = lvl;
            switch (logLevel) {
                case EXC:
                    level = "EXC";
                    break;
                case ERR:
                    level = "ERR";
                    break;
                case INF:
                    level = "INF";
                    break;
                case DBG:
                    level = "DBG";
                    break;
                case WRN:
                    level = "WRN";
                    break;
            }

            switch (lvl) {
                case EXC:
                case ERR:
                    Log.e(appLabel + " " + level, message);
                    break;
                case WRN:
                    Log.w(appLabel + " " + level, message);
                    break;
                case DBG:
                    Log.d(appLabel + " " + level, message);
                    break;
                case INF:
                    Log.i(appLabel + " " + level, message);
                    break;
            }

            if (initialized)
            {
                BufferedOutputStream _bufferedOutputStream;

                if ((_bufferedOutputStream = outputStream) != null)
                {
                    // level is set for each of the five handled constants; the branch without it
                    // covers any other LogLevel value.
                    if (level != null)
                        message = (new StringBuilder()).append(dyn_data_pack_str_value).append(" ").append(level).append(": ").append(message).toString();
                    else
                        message = (new StringBuilder()).append(dyn_data_pack_str_value).append(": ").append(message).toString();
                    message = (new StringBuilder()).append(message).append("\n").toString();
                    // getBytes encodes with the platform default charset.
                    _bufferedOutputStream.write(message.getBytes());
                    _bufferedOutputStream.flush();
                }
            }

            return;

        } catch (IOException ex)
        {
            handleIoException(ex);
        }

    }

    /**
     * Writes three EXC entries: a marker, the throwable's message (printed as null when it has
     * none), and the full stack trace, which spans several lines inside one entry.
     */
    public synchronized void logException(Throwable throwable)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        String stacktrace = sw.toString();
        pw.close();

        String exc = "EXCEPTION:";
        log(LogLevel.EXC, exc);
        exc = (new StringBuilder()).append("  DESCRIPTION: ").append(throwable.getMessage()).toString();
        log(LogLevel.EXC, exc);
        exc = (new StringBuilder()).append("  STACK: ").append(stacktrace).toString();
        log(LogLevel.EXC, exc);
    }

    /**
     * Takes only levelLock, not the object lock, so it does not wait for a log call's file write
     * to finish.
     */
    public void setCurrentLogLevel(@NonNull LogLevel level)
    {
        synchronized (levelLock)
        {
            currentLevel = level;
        }
    }

    /**
     * Clears initialized first, then flushes and closes the stream; the reference is nulled even
     * when flushing or closing throws, and that error goes to handleIoException.
     */
    public synchronized void unInitialize()
    {
        BufferedOutputStream _bufferedOutputStream;
        initialized = false;
        if ((_bufferedOutputStream = outputStream) != null)
            try
            {
                try
                {
                    _bufferedOutputStream.flush();
                }
                finally
                {
                    outputStream.close();
                }
            }
            catch (IOException ex)
            {
                handleIoException(ex);
            } finally
            {
                outputStream = null;
            }
    }

    public void warning(String message)
    {
        log(LogLevel.WRN, message);
    }

}
