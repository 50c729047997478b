package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.Callable;

/**
 * Starts the app's messaging service with a message intent. The result is -1 when started, 401 when not allowed, 402 when
 * background starts are not allowed (API 26+), 404 when the app has no messaging service.
 */
public final class IntentCallable implements Callable<Integer> {
    public final Context context;
    public final Intent intent;
    public final byte kind;

    public IntentCallable(Context context, Intent intent, byte kind) {
        this.context = context;
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public Integer call() {
        Intent serviceIntent = new Intent(intent).setAction("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        try {
            return context.startService(serviceIntent) == null ? 404 : -1;
        } catch (SecurityException e) {
            Log.e("FirebaseMessaging", "Error while delivering the message to the service", e);
            return 401;
        } catch (IllegalStateException e) {
            Log.e("FirebaseMessaging", "Failed to start service while in background: " + e);
            return 402;
        }
    }
}
