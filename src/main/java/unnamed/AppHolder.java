package unnamed;

import com.altevo.navigator.support_utility.GoogleDriveBackup;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Runs Google Drive calls for the backup screens on the backup executor, one after the other, and
 * reports each outcome to its listener on the main thread.
 */
public final class AppHolder {
    public static final AppHolder instance = new AppHolder();
    public static final AppHolder current = instance;
    public static final Executor BACKUP_TASK = GoogleDriveBackup.executor;

    private AppHolder() {
    }

    public Task submit(Callable call, SuccessFailureListener listener) {
        Task task = Preconditions2.callAsync(BACKUP_TASK, call);
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener::onSuccess);
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, listener::onFailure);
        return task;
    }
}
