// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage (firebase-messaging, not
// served): a received message read from FCM's extras. Keys under "google." and "gcm." and the FCM envelope keys
// (from, message_type, collapse_key) are not data; "gcm.notification.*" (or "gcm.n.*") keys make the notification part.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        if (data == null) {
            data = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }

    /**
     * Any key under gcm.notification. or gcm.n. gives a notification part in this stub, whereas
     * Firebase decides by the gcm.n.e flag being 1.
     */
    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.") || key.startsWith("gcm.n.")) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String imageUrl;

        Notification(Bundle bundle) {
            title = read(bundle, "title");
            body = read(bundle, "body");
            imageUrl = read(bundle, "image");
        }

        private static String read(Bundle bundle, String name) {
            String value = bundle.getString("gcm.notification." + name);
            return value != null ? value : bundle.getString("gcm.n." + name);
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl != null ? Uri.parse(imageUrl) : null;
        }
    }
}
