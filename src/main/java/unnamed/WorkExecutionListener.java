/*
 * On each execution report, queues a PurchaseRunnable (variant 5) with the database, work id,
 * schedulers and processor on the executor, so that work runs there rather than on the reporting
 * thread; the boolean flag is not passed on.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.List;
import java.util.concurrent.Executor;

public final class WorkExecutionListener implements ExecutionListener {
    public final Executor executor;
    public final WorkDatabase database;
    public final List schedulers;
    public final ProductGrouper processor;

    public WorkExecutionListener(Executor executor, WorkDatabase workDatabase, List list, ProductGrouper processor) {
        this.executor = executor;
        this.database = workDatabase;
        this.schedulers = list;
        this.processor = processor;
    }

    @Override
    public final void onExecuted(WorkId workSpec, boolean flag) {
        PurchaseRunnable purchaseRunnable = new PurchaseRunnable(database, workSpec, schedulers, processor, (byte) 5);
        executor.execute(purchaseRunnable);
    }
}
