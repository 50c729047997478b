/*
 * Turns a Runnable into a Callable: call runs it on the calling thread and returns null in either
 * mode, so callers learn of completion or get the runnable's exception, but never a value.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RunnableCallable implements Callable {
    public final int mode;
    public final Runnable runnable;

    public RunnableCallable(int mode, Runnable runnable) {
        this.mode = mode;
        this.runnable = runnable;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.mode) {
            case 0:
                this.runnable.run();
                return null;
            default:
                this.runnable.run();
                return null;
        }
    }
}
