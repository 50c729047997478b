package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * A single method that is handed a Task.
 */
public interface TaskResultCallback {

    void onResult(Task result);
}
