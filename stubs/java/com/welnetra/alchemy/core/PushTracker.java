// Stand-in for the Alchemy push SDK's com.welnetra.alchemy.core.PushTracker (push analytics, not rebuilt).
// Called members only: received and opened pushes go to the log.
package com.welnetra.alchemy.core;

public final class PushTracker {
    private PushTracker() {}

    public static void onPushReceived(String notificationId) {
        Logger.i("PushTracker", "push received: " + notificationId);
    }

    public static void onPushOpened(String notificationId) {
        Logger.i("PushTracker", "push opened: " + notificationId);
    }
}
