/*
 * Runs a service that puts itself in the foreground with a persistent notification as soon as it
 * is created. onCreate calls showForegroundNotification. That method first registers a silent
 * channel through createChannel, then builds a custom-layout notification, and finally calls
 * startForeground. Tapping the notification reopens TemplateActivity in a fresh task with a "from"
 * extra. Binding is refused, so the service runs only through start requests.
 */
package com.obtetro.coloringbynumber

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.obtetro.coloringbynumber.activity.TemplateActivity

//保活的
class ForegroundService : Service() {
    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        showForegroundNotification(this)
    }

    /**
     * Registers a channel with lights, vibration, sound and badge all turned off. Below API 26 it
     * does nothing, because channels only exist from that level on.
     */
    private fun createChannel(
        context: Context,
        id: String,
        description: String,
        importance: Int
    ) {
        if (Build.VERSION.SDK_INT >= 26) { // Android 8.0 引入了渠道
            val channel = NotificationChannel(id, id, importance).also {
                it.description = description
                it.enableLights(false)
                it.enableVibration(false)
                it.setSound(null, null)
                it.setShowBadge(false)
            }
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun showForegroundNotification(context: Context) {
        // One string serves as the channel id, the channel name and description, and the
        // notification group.
        val id = "Paint.ly"
        val packageName = context.packageName
        val mainIntent = Intent(context, TemplateActivity::class.java)
        // NEW_TASK is needed because the launch comes from outside an activity. CLEAR_TASK removes
        // any task the activity already had, so the tap always starts it fresh.
        mainIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Marks the launch source under the key "from" for the opened activity.
        mainIntent.putExtra("from", "notification")
        // This single RemoteViews instance is used as both the normal and the expanded content.
        val collapsedView = RemoteViews(packageName, R.layout.push_view)
        val notificationBuilder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= 24) {
            createChannel(context, id, id, NotificationManager.IMPORTANCE_MIN)
        }
        notificationBuilder =
            NotificationCompat.Builder(context, id)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                .setCustomBigContentView(collapsedView)
                .setGroupSummary(false)
                .setGroup(id)
                .setContent(collapsedView)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setVisibility(Notification.VISIBILITY_PUBLIC) // 锁屏显示通知
                .setContentIntent(
                    PendingIntent.getActivity(
                        context, 0, mainIntent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
                .setOngoing(true) // 禁止滑动删除
        val notify = notificationBuilder.build()
        notify.flags = notify.flags or Notification.FLAG_NO_CLEAR // 禁止清除通知
        startForeground(601, notify) // id不能为0
    }
}
