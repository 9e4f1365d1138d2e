package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging, since the push service can't be had
 * here. There is no push server to subscribe with, so a topic subscription does nothing.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
