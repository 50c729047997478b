package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

/**
 * Sends requests to the messaging service of Google Play services. Without Google Play services on the device a request
 * fails with MISSING_INSTANCEID_SERVICE.
 */
public final class MessengerClient {
    public static MessengerClient instance;

    public final Context context;
    public int nextRequestId = 1;

    public MessengerClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MessengerClient getInstance(Context context) {
        if (instance == null) {
            instance = new MessengerClient(context);
        }
        return instance;
    }

    public Task<Void> send(MessageRequest request) {
        Intent service = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gms");
        if (context.getPackageManager().queryIntentServices(service, 0).isEmpty()) {
            return Tasks.forException(new IOException("MISSING_INSTANCEID_SERVICE"));
        }
        service.putExtras(request.data);
        service.putExtra("kid", "|ID|" + request.id + "|");
        service.putExtra("what", request.what);
        try {
            if (context.startService(service) == null) {
                return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
            }
        } catch (IllegalStateException | SecurityException e) {
            return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE", e));
        }
        return Tasks.forResult(null);
    }
}
