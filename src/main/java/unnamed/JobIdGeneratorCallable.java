/*
 * A Callable that, depending on mode, either delegates to CrashlyticsCore.b or hands out the next
 * job scheduler id kept as a stored preference. In the second case it writes the following id back
 * before it returns the current one.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;
import androidx.work.impl.utils.IdGenerator;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import java.util.concurrent.Callable;

public final class JobIdGeneratorCallable implements Callable {
    public JobIdGeneratorCallable(Object obj, int i) {
        this.mode = i;
        this.payload = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Object result;
        switch (this.mode) {
            case 0:
                return CrashlyticsCore.b((CrashlyticsCore) this.payload);
            default:
                WorkDatabase workDatabase = ((IdGenerator) this.payload).a;
                Long storedId = workDatabase.s().a("next_job_scheduler_id");
                int i = 0;
                // A missing preference reads as 0. A stored long outside int range is narrowed by
                // the cast and may turn negative.
                int longValue = storedId != null ? (int) storedId.longValue() : 0;
                // For example, a stored 41 writes 42 and returns 41. A stored Integer.MAX_VALUE
                // wraps the next id to 0 instead of overflowing.
                int i2 = longValue == Integer.MAX_VALUE ? 0 : longValue + 1;
                workDatabase.s().b(new Preference("next_job_scheduler_id", (long) i2));
                if (longValue >= 0 && longValue <= Integer.MAX_VALUE) {
                    i = longValue;
                    result = Integer.valueOf(i);
                    break;
                } else {
                    workDatabase.s().b(new Preference("next_job_scheduler_id", 1L));
                    result = Integer.valueOf(i);
                    break;
                }
        }
        return result;
    }

    public final int mode;
    public final Object payload;
}
