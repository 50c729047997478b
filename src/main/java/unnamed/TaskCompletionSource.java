package unnamed;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

/**
 * Completes a task once, with a result or an exception, through the Play services task source.
 */
public final class TaskCompletionSource {

    public final com.google.android.gms.tasks.TaskCompletionSource source;

    public final Task task;

    public final void setException(Exception exc) {
        source.setException(exc);
    }

    public final void setResult(Object obj) {
        source.setResult(obj);
    }

    /**
     * If the task is already complete, returns false and keeps the first outcome. A null exception
     * throws.
     */
    public final boolean trySetException(Exception exc) {
        Preconditions2.checkNotNull(exc, "Exception must not be null");
        return source.trySetException(exc);
    }

    public final void trySetResult(Object obj) {
        source.trySetResult(obj);
    }

    /**
     * A cancellation requested through the token cancels the task.
     */
    public TaskCompletionSource(CancellationToken token) {
        this.source = new com.google.android.gms.tasks.TaskCompletionSource(token);
        this.task = source.getTask();
    }

    public TaskCompletionSource() {
        this.source = new com.google.android.gms.tasks.TaskCompletionSource();
        this.task = source.getTask();
    }
}
