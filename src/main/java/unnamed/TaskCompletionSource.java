package unnamed;

public final class TaskCompletionSource {

    public final Task2 task = new Task2();

    public final void setException(Exception exc) {
        task.setException(exc);
    }

    public final void setResult(Object obj) {
        task.setResult(obj);
    }

    /**
     * If the task is already complete, returns false and keeps the first outcome. A null exception
     * throws.
     */
    public final boolean trySetException(Exception exc) {
        Task2 target = task;
        Preconditions2.checkNotNull(exc, "Exception must not be null");
        synchronized (target.lock) {
            if (target.complete) {
                return false;
            }
            target.complete = true;
            target.exception = exc;
        }
        // Listeners are flushed outside the lock, after the exception is stored.
        target.listenerQueue.flush(target);
        return true;
    }

    public final void trySetResult(Object obj) {
        task.trySetResult(obj);
    }

    /**
     * The registrar's listener is attached at construction.
     */
    public TaskCompletionSource(TaskListenerRegistrar registrar) {
        registrar.addListener(new CompletionSourceListener(this));
    }

    public TaskCompletionSource() {
    }
}
