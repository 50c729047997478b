/*
 * Coroutine dispatcher base that is also closeable and exposes the Executor behind it, which
 * subclasses supply.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class ExecutorCloseable extends CoroutineDispatcher implements Closeable, AutoCloseable {
    public ExecutorCloseable() {
    }

    public abstract Executor getExecutor();
}
