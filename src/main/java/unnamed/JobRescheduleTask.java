package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemjob.JobSchedulerExtKt;
import androidx.work.impl.background.systemjob.SystemJobScheduler;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 reschedules work after a database step; any other kind first clears every system job and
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
                final WorkDatabase database = workManagerImpl.d;
                database.o(new DatabaseTask(6, database, workManagerImpl));
                Schedulers.b(workManagerImpl.c, database, workManagerImpl.f);
                return Unit.INSTANCE;
            }
            default: {
                final WorkManagerImpl instance = WorkManagerImpl.l;
                final WorkDatabase workDatabase = workManagerImpl.d;
                final Context context = workManagerImpl.b;
                final String schedulerTag = SystemJobScheduler.u;
                // On API 34 and above, jobs from the app's extra job namespace are cancelled as
                // well.
                if (Build.VERSION.SDK_INT >= 34) {
                    JobSchedulerExtKt.b(context).cancelAll();
                }
                final JobScheduler jobScheduler = (JobScheduler)context.getSystemService("jobscheduler");
                final ArrayList jobs = SystemJobScheduler.d(context, jobScheduler);
                // A null or empty job list skips cancellation, but the database reset and
                // reschedule still run.
                if (jobs != null && !jobs.isEmpty()) {
                    final int size = jobs.size();
                    int i = 0;
                    while (i < size) {
                        final Object job = jobs.get(i);
                        i++;
                        SystemJobScheduler.b(jobScheduler, ((JobInfo)job).getId());
                    }
                }
                // Runs after all jobs are cancelled, so the stored work states match an empty
                // scheduler before rescheduling.
                workDatabase.w().B();
                Schedulers.b(workManagerImpl.c, workDatabase, workManagerImpl.f);
                return Unit.INSTANCE;
            }
        }
    }
}
