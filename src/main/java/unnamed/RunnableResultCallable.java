/*
 * Turns a Runnable into a Callable that runs it and then returns the object fixed at construction,
 * the same in both modes. The result is returned only if run completes; an exception from the
 * runnable propagates instead.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RunnableResultCallable implements Callable {
    public final int mode;
    public final Runnable runnable;
    public final Object result;

    public RunnableResultCallable(Runnable runnable, Object result, int mode) {
        this.mode = mode;
        this.runnable = runnable;
        this.result = result;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.mode) {
            case 0:
                this.runnable.run();
                return this.result;
            default:
                this.runnable.run();
                return this.result;
        }
    }
}
