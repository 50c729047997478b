/*
 * Routes each Runnable to one of several targets picked by a byte tag fixed at construction: a
 * wrapped Executor, the handler held by an AboutPanelHolder, a ConsentTask worker, or a
 * HandlerBase. execute casts target according to kind, so kind and target must agree or execute
 * throws ClassCastException.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class DispatchExecutor implements Executor {
    public final byte kind;
    public final Object target;

    public DispatchExecutor(Object target, byte kind) {
        super();
        this.kind = (byte)kind;
        this.target = target;
    }

    /**
     * Kind 4 has no case in execute, so it falls to the default branch and posts to this
     * HandlerBase built on the main looper.
     */
    public DispatchExecutor() {
        this.kind = (byte)4;
        HandlerBase handlerBase = new HandlerBase(Looper.getMainLooper());
        Looper.getMainLooper();
        this.target = handlerBase;
    }

    public DispatchExecutor(Looper looper) {
        this.kind = (byte)0;
        this.target = new HandlerBase(looper, (byte)3);
    }

    public final void execute(Runnable runnable) {
        switch(this.kind) {
            // Kind 1 wraps the runnable in a PriorityRunnable tagged 1 before handing it to the
            // wrapped Executor.
            case 1:
                ((Executor)this.target).execute(new PriorityRunnable(runnable, (byte)1));
                return;
            case 2:
                ((Handler)((AboutPanelHolder)this.target).handler).post(runnable);
                return;
            case 3:
                ConsentTask worker = ((ConsentManager)((ConsentSettings)this.target).manager).worker;
                // ensureStarted runs on the worker before every dispatch.
                ConsentManager.ensureStarted(worker);
                worker.dispatch(runnable);
                return;
            case 0:
            default:
                ((HandlerBase)this.target).post(runnable);
                return;
        }
    }
}
