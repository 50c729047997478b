package unnamed;

/** Receives the result of a task that succeeded. */
public interface TaskObserver {
    void onSuccess(Object result);
}
