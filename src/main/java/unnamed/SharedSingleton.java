/*
 * Creates one process-wide instance lazily with double-checked locking; the volatile field lets
 * threads that skip the lock see a fully built object.
 */
package unnamed;

public final class SharedSingleton extends BaseSingleton {
    public static volatile SharedSingleton instance;
    public static final Executor2 defaultOptions = new Executor2((byte) 0);
    public final WorkerExecutor sharedState = new WorkerExecutor();

    public static SharedSingleton getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (SharedSingleton.class) {
            if (instance == null) {
                instance = new SharedSingleton();
            }
        }
        return instance;
    }
}
