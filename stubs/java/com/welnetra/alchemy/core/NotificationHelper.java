// Stand-in for the Alchemy push SDK's com.welnetra.alchemy.core.NotificationHelper (not published).
// Called members only: posts the notification through NotificationManager, each under a new id.
package com.welnetra.alchemy.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public final class NotificationHelper {
    private static final NotificationHelper INSTANCE = new NotificationHelper();
    private final AtomicInteger nextId = new AtomicInteger((int) (System.currentTimeMillis() & 0xFFFF));

    private NotificationHelper() {}

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void showNotification(Context context, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(nextId.incrementAndGet(), notification);
        }
    }
}
