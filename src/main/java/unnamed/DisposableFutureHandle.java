/*
 * Wraps a scheduled future as a disposable handle; disposing it cancels the future.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

/**
 * Disposable handle to cancel a scheduled [future].
 */
public final class DisposableFutureHandle implements DisposableHandle {
    public final ScheduledFuture future;

    public DisposableFutureHandle(ScheduledFuture future) {
        this.future = future;
    }

    @Override
    public final void dispose() {
        // False lets a run already under way finish instead of interrupting it.
        this.future.cancel(false);
    }

    public final String toString() {
        return "DisposableFutureHandle[" + this.future + "]";
    }
}
