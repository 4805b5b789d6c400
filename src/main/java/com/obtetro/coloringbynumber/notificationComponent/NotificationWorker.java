/*
 * Background work that posts a reminder notification with a randomly chosen message. doWork builds
 * the notification and, on Android 8 and later, creates its channel. It sets a broadcast to
 * NotificationClickReceiver as the tap action, posts the notification and asks NotificationAlarm
 * to schedule the next run a day later. Any exception ends the attempt silently, and the worker
 * reports success either way, so WorkManager does not retry it.
 */
package com.obtetro.coloringbynumber.notificationComponent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.color.by.number.paint.ly.pixel.art.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class NotificationWorker extends Worker {

    /**
     * Filled on first use by getRandomMessage and kept for the life of this worker instance.
     */
    private ArrayList<String> messages;

    public NotificationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        try {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationBuilder = buildNotification(notificationManager);

            Intent onClickIntent = new Intent();
            onClickIntent.setComponent(new ComponentName(getApplicationContext().getPackageName(), "com.obtetro.coloringbynumber.notificationComponent.NotificationClickReceiver"));
            // Request code 1000 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
            // the same receiver. FLAG_IMMUTABLE is required for pending intents on Android 12 and
            // later.
            PendingIntent onClickPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1000, onClickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(onClickPendingIntent);

            Notification notification = notificationBuilder.build();
            if (notificationManager != null) {
                // A fixed ID means each new reminder replaces one that is still showing instead of
                // stacking.
                int notificationID = 10;
                notificationManager.notify(notificationID, notification);
            }
            // Schedule the next reminder one day later
            NotificationAlarm.scheduleNotification(86400000L, TimeUnit.MILLISECONDS);
        } catch (Exception ex) {
        }
        // Returned even after a failure, because the catch above discards it. If anything before
        // the scheduling call throws, no next reminder is requested in this run.
        return Result.success();
    }

    private NotificationCompat.Builder buildNotification(NotificationManager notificationManager) {
        String channelId = "10000";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        // Channels exist only from Android 8. Creating one again with an ID that already exists
        // does not reset the importance the user has chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, "Paint.ly", importance);
            // Configure the notification channel.
            mChannel.setDescription("Paint.ly");
            mChannel.enableLights(true);
            mChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel);
        }
        // With setOnlyAlertOnce, a notification updated under the same ID does not sound or
        // vibrate again while it is still showing. With setAutoCancel, a tap removes it.
        notificationBuilder
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle("Paint.ly")
                .setContentText(getRandomMessage())
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.icon));
        notificationBuilder.setChannelId(channelId);
        return notificationBuilder;
    }

    private String getRandomMessage() {
        if (messages == null) {
            messages = new ArrayList<>();
            messages.add(getApplicationContext().getString(R.string.notification_1));
            messages.add(getApplicationContext().getString(R.string.notification_2));
            messages.add(getApplicationContext().getString(R.string.notification_3));
            messages.add(getApplicationContext().getString(R.string.notification_4));
            messages.add(getApplicationContext().getString(R.string.notification_5));
            messages.add(getApplicationContext().getString(R.string.notification_6));
            messages.add(getApplicationContext().getString(R.string.notification_7));
            messages.add(getApplicationContext().getString(R.string.notification_8));
            messages.add(getApplicationContext().getString(R.string.notification_9));
            messages.add(getApplicationContext().getString(R.string.notification_10));
        }

        // Math.random returns a value in [0, 1), so with ten messages a draw of 0.57 gives 5.7,
        // and the cast truncates it to index 5. Results run from 0 to 9.
        int rndNotificationMessageIndex = (int) (Math.random() * ((double) messages.size()));

        // Keeps the index inside the list even if the product rounds up to the list size.
        if (rndNotificationMessageIndex >= messages.size()) {
            rndNotificationMessageIndex = messages.size() - 1;
        }
        return messages.get(rndNotificationMessageIndex);
    }

}
