package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.IncomingMessage;

/**
 * Stand-in for Firebase Cloud Messaging's service, which is not served on Maven Central at the
 * versions tried. No messaging server delivers here: the service handles the intents it is started
 * with, a MESSAGING_EVENT intent's string extras as one message's data and a NEW_TOKEN intent's
 * token; a handled intent ends the service.
 */
public abstract class FirebaseMessagingService extends Service {

    /** Called with a new registration token. */
    public void onNewToken(String token) {
    }

    /** Called with one received message. */
    public void onMessageReceived(IncomingMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        finishTask(intent);
        return START_NOT_STICKY;
    }

    /** Handles one intent sent to the service: a message or a new token is handed on. */
    public void handleIntent(Intent intent) {
        if ("com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            onMessageReceived(new IncomingMessage(intent.getExtras()));
        } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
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
