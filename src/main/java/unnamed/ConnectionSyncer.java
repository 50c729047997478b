/*
 * Starts HeartbeatSerializer work on the executor, passing itself so the task can reach the
 * context, callback, pending ids and database wrapper. syncAll runs variant 0 and returns its
 * task; flushPending runs variant 1 and drops the task. Neither starts work unless
 * IntProperties.isUnlocked(context) holds.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;

public final class ConnectionSyncer implements SyncSource, SyncTrigger {
    public final Context context;
    public final Provider callback;
    public final Executor executor;
    public final Set pendingIds;
    public final LazyValue database;

    public final Task syncAll() {
        // While locked, callers get an already completed task holding an empty string instead of a
        // run.
        if (!IntProperties.isUnlocked(context)) return TaskUtil.forResult("");

        HeartbeatSerializer task = new HeartbeatSerializer(this, (byte) 0);
        return TaskUtil.call(executor, task);
    }

    public final void flushPending() {
        // With no pending ids there is nothing to flush, so no work is queued.
        if (pendingIds.size() <= 0) {
            TaskUtil.forResult(null);
            return;
        }
        if (!IntProperties.isUnlocked(context)) {
            TaskUtil.forResult(null);
            return;
        }
        HeartbeatSerializer task = new HeartbeatSerializer(this, (byte) 1);
        TaskUtil.call(executor, task);
    }

    public ConnectionSyncer(Context context, String tag, Set pendingIds, Provider callback, Executor executor) {
        this.database = new LazyValue(new DatabaseSupplier(context, tag, (byte) 1));
        this.context = context;
        this.pendingIds = pendingIds;
        this.callback = callback;
        this.executor = executor;
    }
}
