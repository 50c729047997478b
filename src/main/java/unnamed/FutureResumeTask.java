/*
 * Waits for a future and passes its outcome to a continuation. A cancelled future completes the
 * continuation with null, and a failed one resumes it with a Kotlin Result.Failure wrapping the
 * cause. Any other outcome resumes it with the value. The wait blocks the thread that runs this
 * task.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.ExecutionException;

import kotlin.Result;

public final class FutureResumeTask implements Runnable {
    public final Continuation2 continuation;
    public final ComputableFuture future;

    public FutureResumeTask(ComputableFuture future, Continuation2 continuation) {
        this.future = future;
        this.continuation = continuation;
    }

    @Override
    public final void run() {
        Throwable cause;
        boolean cancelled = future.isCancelled();
        Continuation2 next = continuation;
        if (cancelled) {
            next.complete(null);
            return;
        }
        Object value;
        boolean interrupted = false;
        try {
            try {
                // Keep waiting for the result across interruptions, restoring the flag afterwards.
                while (true) {
                    try {
                        value = future.get();
                        break;
                    } catch (InterruptedException interruptedException) {
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        } catch (ExecutionException executionException) {
            cause = executionException.getCause();
            // An execution exception is expected to carry a cause; a null cause throws
            // NullPointerException here and the continuation is not resumed.
            Objects.requireNonNull(cause);
            Result.Failure res = new Result.Failure(cause);
            next.resumeWith(res);
            return;
        }
        next.resumeWith(value);
    }
}
