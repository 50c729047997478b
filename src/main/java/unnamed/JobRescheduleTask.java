package unnamed;

import android.content.Context;

import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemjob.SystemJobScheduler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 cancels all work and reschedules what is pending; any other kind first clears every system job and
 * then reschedules.
 */
public final class JobRescheduleTask implements Function0
{
    public final int kind;
    public final WorkManagerImpl manager;

    public JobRescheduleTask(final WorkManagerImpl manager, final int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        final int kind = this.kind;
        final WorkManagerImpl workManagerImpl = this.manager;
        switch (kind) {
            case 0: {
                // Cancels all unfinished work in one database transaction and reschedules what is
                // pending.
                workManagerImpl.cancelAllWork();
                return Unit.INSTANCE;
            }
            default: {
                final WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
                final Context context = workManagerImpl.getApplicationContext();
                // Every system job of the app is cancelled, in all job namespaces (API 34 and
                // above), before the stored work states are reset.
                SystemJobScheduler.cancelAllInAllNamespaces(context);
                // Runs after all jobs are cancelled, so the stored work states match an empty
                // scheduler before rescheduling.
                workDatabase.workSpecDao().resetScheduledState();
                Schedulers.schedule(workManagerImpl.getConfiguration(), workDatabase, workManagerImpl.getSchedulers());
                return Unit.INSTANCE;
            }
        }
    }
}
