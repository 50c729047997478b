package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Hands message intents to the app's own messaging service.
 */
public final class ServiceConnector {
    public final Context context;

    public ServiceConnector(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The task completes once the service took the intent, or fails with the reason it could not be started.
     */
    public Task<Void> bind(Intent intent) {
        TaskCompletionSource<Void> delivered = new TaskCompletionSource<>();
        Intent serviceIntent = new Intent(intent).setAction("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        try {
            if (context.startService(serviceIntent) == null) {
                delivered.setException(new IllegalStateException("No messaging service in " + context.getPackageName()));
            } else {
                delivered.setResult(null);
            }
        } catch (IllegalStateException | SecurityException e) {
            delivered.setException(e);
        }
        return delivered.getTask();
    }
}
