// Stand-in for Alibaba Cloud push (not served here): keeps the registered notification styles by id.
package com.alibaba.sdk.android.push.notification;

import android.util.SparseArray;

public final class CustomNotificationBuilder {
    private static final CustomNotificationBuilder INSTANCE = new CustomNotificationBuilder();
    private final SparseArray<BasicCustomPushNotification> styles = new SparseArray<>();

    public static CustomNotificationBuilder getInstance() {
        return INSTANCE;
    }

    public boolean setCustomNotification(int id, BasicCustomPushNotification notification) {
        if (id <= 0 || notification == null) {
            return false;
        }
        styles.put(id, notification);
        return true;
    }

    /** False once a registered style asks not to build notifications while the app runs (MessageReceiver reads it). */
    public boolean buildsWhenAppInForeground() {
        for (int i = 0; i < styles.size(); i++) {
            if (!styles.valueAt(i).isBuildWhenAppInForeground()) {
                return false;
            }
        }
        return true;
    }
}
