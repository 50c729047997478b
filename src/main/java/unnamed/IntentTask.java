package unnamed;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * An intent handed to a service for processing and the source of the task that completes when it
 * is done; SwitchRunnable kind 28 completes it when the service takes too long.
 */
public final class IntentTask {
    public final Intent intent;
    public final TaskCompletionSource<Void> completionSource = new TaskCompletionSource<>();

    public IntentTask(Intent intent) {
        this.intent = intent;
    }
}
