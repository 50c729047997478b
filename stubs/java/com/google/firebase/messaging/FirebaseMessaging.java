package com.google.firebase.messaging;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for Firebase Cloud Messaging, which is not served on Maven Central at the versions
 * tried: it only holds the FirebaseApp it belongs to. No message or token is ever received.
 */
public class FirebaseMessaging {
    public final FirebaseApp firebaseApp;

    public FirebaseMessaging(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
    }
}
