/*
 * Adapts a stored Callable to a Tasks Continuation, so the callable is used once an earlier task
 * completes. The mode, fixed at construction, picks which of four static CrashlyticsWorker helpers
 * receives the callable together with the finished task, and that helper's return value becomes
 * the continuation's result.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

import java.util.concurrent.Callable;

public final class CrashlyticsContinuation implements Continuation {
    public final int mode;
    public final Callable callable;

    public CrashlyticsContinuation(Callable callable, int mode) {
        this.mode = mode;
        this.callable = callable;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        switch (this.mode) {
            case 0:
                return CrashlyticsWorker.b(this.callable, task);
            case 1:
                return CrashlyticsWorker.g(this.callable, task);
            case 2:
                return CrashlyticsWorker.a(this.callable, task);
            // Any mode other than 0, 1 or 2 lands here.
            default:
                return CrashlyticsWorker.f(this.callable, task);
        }
    }
}
