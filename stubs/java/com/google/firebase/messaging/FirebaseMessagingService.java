package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service, which is not served on Maven Central at the
 * versions tried. No message or token is ever delivered to it; a handled intent ends the service.
 */
public abstract class FirebaseMessagingService extends Service {

    /** Called with a new registration token; the stand-in never has one. */
    public void onNewToken(String token) {
    }

    /** Handles one intent sent to the service; the stand-in receives no messages, so none is handed on. */
    public void handleIntent(Intent intent) {
    }

    /** Ends the handling of one delivered intent, which stops the service. */
    public final void finishTask(Intent intent) {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
