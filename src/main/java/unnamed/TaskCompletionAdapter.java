/*
 * Bridges task callbacks to a TaskCompletionSource: success, failure and cancellation set its
 * result, exception or cancelled state directly. onResult instead hands the finished task to the
 * executor in a CompletionRunnable that carries this adapter, tagged 21 for kind 0 and 22 for any
 * other kind.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class TaskCompletionAdapter implements TaskResultCallback, StreamEncoder, FailureListener, CancelListener2 {
    public final byte kind;
    public final Executor executor;
    public final ThenCallback client;
    public final TaskCompletionSource source;

    public TaskCompletionAdapter(Executor executor, ThenCallback client, TaskCompletionSource source, byte kind) {
        this.kind = kind;
        this.executor = executor;
        this.client = client;
        this.source = source;
    }

    @Override
    public final void onResult(Task pendingTask) {
        switch (this.kind) {
            case 0:
                // The runnable runs on the executor, not on the thread that delivered the task.
                this.executor.execute(new CompletionRunnable((byte) 21, this, pendingTask, false));
                break;
            default:
                this.executor.execute(new CompletionRunnable((byte) 22, this, pendingTask, false));
                break;
        }
    }

    @Override
    public void onCanceled() {
        this.source.cancel();
    }

    @Override
    public void onFailure(Exception e) {
        this.source.setException(e);
    }

    @Override
    public void onSuccess(Object obj) {
        this.source.setResult(obj);
    }
}
