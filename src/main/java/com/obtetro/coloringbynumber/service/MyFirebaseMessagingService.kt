/*
 * Turns incoming push messages that carry a notification payload into a system notification that
 * opens TemplateActivity. Messages without an image URL are posted straight away. Messages with
 * one first have the image fetched as a bitmap by Glide, and BitmapTarget posts the notification
 * once the image arrives or the load fails. postNotification copies three data keys into the
 * launch intent's extras and wraps the intent in a pending intent. It then shows the notification
 * under one fixed id, so a newer push replaces the one still shown.
 */
package com.obtetro.coloringbynumber.service

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.tools.LogUtils

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Messages with no notification payload are dropped here, so nothing is shown for them,
        // even when they carry data.
        message.notification ?: return

        LogUtils.log("Service", "message = ${message.data}")

        // Without an image the notification is posted at once. Otherwise Glide loads the image
        // asynchronously and BitmapTarget posts later, so this method returns before the
        // notification appears.
        if (message.notification?.imageUrl == null)
            message.notification?.let { postNotification(it, message = message.data) }
        else
            Glide.with(this).asBitmap().load(message.notification?.imageUrl)
                .into(BitmapTarget(message, this))


        LogUtils.log("Service_Message", "message = ${message.notification?.imageUrl}")

    }

    /**
     * Only the superclass runs, so the new token is not passed on anywhere in this code.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    /**
     * The bitmap is null when the message has no image or the image failed to load. Every caller
     * shown passes a non-null notification, which the !! below relies on.
     */
    private fun postNotification(
        notification: RemoteMessage.Notification?,
        bitmap: Bitmap? = null,
        message: MutableMap<String, String>? = null
    ) {
        val notificationIntent = Intent(
            this,
            TemplateActivity::class.java
        )

        message?.run {
            forEach {

                LogUtils.log("Service", "map ${it.key} == ${it.value}")

                // Only these three data keys reach TemplateActivity. Any other key is logged but
                // not forwarded.
                when (it.key) {
                    "defaultText" -> notificationIntent.putExtra(it.key, it.value)
                    "type" -> notificationIntent.putExtra(it.key, it.value)
                    "newHotTabType" -> notificationIntent.putExtra(it.key, it.value)
                }
            }
        }


        // FLAG_IMMUTABLE exists only from API 23, so older releases pass only FLAG_UPDATE_CURRENT. Request code 0
        // with FLAG_UPDATE_CURRENT means each push replaces the extras of the previous pending
        // intent.
        val pendingIntent =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                PendingIntent.getActivity(
                    this, 0,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    this,
                    0,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

        // Passing null to bigLargeIcon hides the large icon while the notification is expanded, so
        // the picture is not shown twice.
        val notificationBigPicture = NotificationCompat.BigPictureStyle()
            .bigPicture(bitmap)
            .bigLargeIcon(null as Bitmap?)

        // This uses the same channel id that ReportUserWorkProgressService creates on Android O
        // and later.
        val build = NotificationCompat.Builder(this, "channel_paintly_art_id")
            .setContentTitle(notification!!.title)
            .setContentText(notification.body)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.launcher)
            .setLargeIcon(bitmap)
            .setStyle(notificationBigPicture)
            .setAutoCancel(true)
            .build()

        val notificationManagerCompat = NotificationManagerCompat.from(this)
        // Because the id is fixed at 100, each push replaces the notification that is still
        // showing instead of adding another one.
        notificationManagerCompat.notify(100, build)
    }

    /**
     * Keeps the message and the service so the Glide callback can post later. The no-argument
     * CustomTarget loads the image at its original size.
     */
    class BitmapTarget(
        private val message: RemoteMessage,
        private val service: MyFirebaseMessagingService
    ) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            message.notification?.let { service.postNotification(it, resource, message.data) }
        }

        /**
         * When the load fails, the notification is posted without a picture.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            message.notification?.let { service.postNotification(it, null, message.data) }
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }

    }
}
