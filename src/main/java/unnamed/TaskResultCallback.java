package unnamed;

/**
 * A single method that is handed a PendingTask.
 */
public interface TaskResultCallback {

    void onResult(PendingTask result);
}
