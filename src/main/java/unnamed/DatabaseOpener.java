package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The lock held while a database file is opened: one lock per file within the process, plus the file lock (the ".lck" file
 * next to the database) across processes when multiprocess.
 */
public final class DatabaseOpener {
    public static final Map<String, ReentrantLock> threadLocks = new HashMap<>();

    public final ReentrantLock lock;
    public final TaggedHolder fileHolder;

    public DatabaseOpener(String fileName, boolean multiprocess) {
        synchronized (threadLocks) {
            ReentrantLock fileLock = threadLocks.get(fileName);
            if (fileLock == null) {
                fileLock = new ReentrantLock();
                threadLocks.put(fileName, fileLock);
            }
            this.lock = fileLock;
        }
        this.fileHolder = multiprocess ? new TaggedHolder(fileName) : null;
    }
}
