/*
 * Holds a worker's context and WorkManager parameters, and starts or stops its work
 * asynchronously. startWork and stopWork both take the executor from the parameters' c field. Each
 * wraps a task bound to this worker (TaskSupplier to start, StopTask to stop) in a MultiTaskRunner
 * on that executor. The runner is returned as a ResultFuture through TestBaseClass.wrapFuture.
 */
package unnamed;

import android.content.Context;

import androidx.work.WorkerParameters;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseWorker {
    public final Context context;
    public final AtomicInteger state = new AtomicInteger(-256);
    public boolean stopped;
    public final WorkerParameters workerParams;

    public BaseWorker(Context context2, WorkerParameters parameters) {
        this.context = context2;
        this.workerParams = parameters;
    }

    public ResultFuture startWork() {
        Executor executor = this.workerParams.c;
        // getClass() throws a NullPointerException at once if the parameters carry no executor,
        // before any runner is built.
        executor.getClass();
        return TestBaseClass.wrapFuture(new MultiTaskRunner(executor, new TaskSupplier(this, (byte) 12), (byte) 25));
    }

    public ResultFuture stopWork() {
        Executor executor = this.workerParams.c;
        executor.getClass();
        return TestBaseClass.wrapFuture(new MultiTaskRunner(executor, new StopTask(this, (byte) 10), (byte) 25));
    }
}
