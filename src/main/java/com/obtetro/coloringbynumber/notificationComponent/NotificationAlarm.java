package com.obtetro.coloringbynumber.notificationComponent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/**
 * Queues the next daily reminder: one NotificationWorker run after the given delay.
 */
public class NotificationAlarm {

    /**
     * WorkManager must already be initialised (it is while a worker runs), since no Context is
     * passed in.
     */
    public static void scheduleNotification(long delay, TimeUnit unit) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                .setInitialDelay(delay, unit)
                .build();
        WorkManager.getInstance().enqueue(request);
    }
}
