package com.obtetro.coloringbynumber.notificationComponent;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/**
 * Queues the next daily reminder: one NotificationWorker run after the given delay. The run is
 * unique work that replaces the pending one, so the app start (App) and each reminder (the worker
 * itself) leave exactly one reminder queued instead of piling them up.
 */
public class NotificationAlarm {

    static final String UNIQUE_WORK_NAME = "daily_reminder";

    /**
     * WorkManager must already be initialised (it is while a worker runs), since no Context is
     * passed in; the app's manifest has androidx.startup initialise it before App.onCreate.
     */
    public static void scheduleNotification(long delay, TimeUnit unit) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                .setInitialDelay(delay, unit)
                .build();
        WorkManager.getInstance().enqueueUniqueWork(UNIQUE_WORK_NAME, ExistingWorkPolicy.REPLACE, request);
    }
}
