package unnamed;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class ExecutorCloseable extends DispatcherBase implements Closeable, AutoCloseable {
    public ExecutorCloseable() {
    }

    /**
     * Subclasses decide which executor is exposed, since this class stores none.
     */
    public abstract Executor getExecutor();
}
