/*
 * Reacts to a finished work execution by queuing a MultiTaskRunnable of mode 5 onto the executor.
 * That task carries the scheduler list, the generational work id, the configuration and the
 * database. The callback does nothing else, and its boolean argument is not passed on.
 */
package unnamed;

import androidx.work.Configuration;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.taskexecutor.SerialExecutor;

import java.util.List;
import java.util.concurrent.Executor;

public final class ExecutionCompletionListener implements ExecutionListener {
    public final Executor executor;
    public final List schedulers;
    public final Configuration configuration;
    public final WorkDatabase workDatabase;

    public ExecutionCompletionListener(SerialExecutor serialExecutor, List list, Configuration configuration, WorkDatabase workDatabase) {
        this.executor = serialExecutor;
        this.schedulers = list;
        this.configuration = configuration;
        this.workDatabase = workDatabase;
    }

    @Override
    public final void onExecuted(WorkGenerationalId workGenerationalId, boolean z) {
        String str = "WM-Schedulers";
        // Since the executor comes in as a SerialExecutor, tasks queued from successive executions
        // run one at a time in submission order.
        this.executor.execute(new MultiTaskRunnable(this.schedulers, workGenerationalId, this.configuration, this.workDatabase, 5));
    }
}
