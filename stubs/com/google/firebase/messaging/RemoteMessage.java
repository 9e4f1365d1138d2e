package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage, since the push service can't be had here.
 * As the real one, it is built from a Bundle of the message's keys; the notification part is read
 * from the "gcm.notification.*" keys and is null for a data-only message.
 */
public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Unlike Firebase's, there is no getData and no notification title.
     */
    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.")) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    public static class Notification {

        private final String body;
        private final String clickAction;

        Notification(Bundle bundle) {
            body = bundle.getString("gcm.notification.body");
            clickAction = bundle.getString("gcm.notification.click_action");
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
