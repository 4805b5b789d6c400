/*
 * Turns callbacks from the Alibaba push SDK into log lines, and turns in-app notifications into a
 * local system notification. onNotificationReceivedInApp hands the title, summary and extra map to
 * sendPushNotification. That method copies selected keys into an Intent for TemplateActivity and
 * picks out an image URL. With a URL, Glide loads a bitmap and every outcome calls
 * postNotification, with or without the picture. Without one, the notification is posted at once.
 * All posts share one notification id, so each new one replaces the last on screen.
 */
package com.obtetro.coloringbynumber.broadcast

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.activity.TemplateActivity

class AliPushMessageReceiver : MessageReceiver() {

    companion object

    private val gson by lazy { Gson() }

    override fun onNotification(context: Context?, title: String, summary: String, extraMap: MutableMap<String, String>) {
        Log.d("AliPushMessageReceiver", "Receive notification, title: $title, summary: $summary, extraMap: $extraMap")
    }

    override fun onMessage(context: Context?, cPushMessage: CPushMessage) {
        Log.d("AliPushMessageReceiver", "onMessage, messageId: ${cPushMessage.messageId}, title: ${cPushMessage.title}"
                + ", content:" + cPushMessage.content + ", traceInfo:" + cPushMessage.traceInfo)
    }

    override fun onNotificationOpened(context: Context?, title: String, summary: String, extraMap: String) {
        Log.d("AliPushMessageReceiver", "onNotificationOpened, title: $title, summary: $summary, extraMap:" + extraMap)
    }

    override fun onNotificationClickedWithNoAction(context: Context?, title: String, summary: String, extraMap: String) {
        Log.d("AliPushMessageReceiver", "onNotificationClickedWithNoAction, title: $title, summary: $summary, extraMap:" + extraMap)
    }

    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String,
        summary: String,
        extraMap: MutableMap<String, String>,
        openType: Int,
        openActivity: String?,
        openUrl: String?
    ) {
        // With no context nothing can be built, so the callback returns before posting or logging.
        if (context == null) {
            return
        }
        sendPushNotification(context, title, summary, null, extraMap)
        Log.d("AliPushMessageReceiver", "onNotificationReceivedInApp, title: $title, summary: $summary"
                + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl)
    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {
        Log.d("AliPushMessageReceiver", "onNotificationRemoved")
    }

    /**
     * Only the map is read; cPushMessage just joins the null check. For example, {type=2,
     * imageUrl=u, foo=x} gives a type=2 extra and image u, and foo is dropped.
     */
    private fun sendPushNotification(context: Context, title: String?, summary: String?, cPushMessage: CPushMessage?, map: Map<String, String>?) {
        val intent = Intent(context, TemplateActivity::class.java)
        var imageUrl: String? = null
        if (cPushMessage != null || map != null) {
            map?.forEach {
                if (it.key == "type" || it.key == "newHotTabType" || it.key == "defaultText" || it.key == "worksId") {
                    intent.putExtra(it.key, it.value)
                } else if (it.key == "imageUrl") {
                    imageUrl = it.value
                }
            }
        }
        val pendingIntent = when {
            // FLAG_IMMUTABLE is only passed from API 23, where it exists. Request code 0 and the
            // same target activity make every call match one PendingIntent, and
            // FLAG_UPDATE_CURRENT swaps in the newest extras.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            else -> PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        // Load the image first when one is given, then post the notification with it
        imageUrl?.let {
            // A CustomTarget built without a size asks Glide for the bitmap at its original size.
            // The callbacks arrive after this method has returned.
            Glide.with(context).asBitmap().load(it).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    postNotification(context, title, summary, pendingIntent, resource)
                }

                // The notification is also posted, without a picture, when Glide clears the
                // target.
                override fun onLoadCleared(placeholder: Drawable?) {
                    postNotification(context, title, summary, pendingIntent, null)
                }

                // When the load fails, the notification is posted without a picture.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    postNotification(context, title, summary, pendingIntent, null)
                }
            })
        } ?: postNotification(context, title, summary, pendingIntent, null)
    }

    private fun postNotification(context: Context, title: String?, summary: String?, pendingIntent: PendingIntent, bitmap: Bitmap?) {
        val builder = NotificationCompat.Builder(context, "channel_paintly_art_id")
            .setContentTitle(title).setContentText(summary)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.ic_notify_logo)
            .setLargeIcon(bitmap)
            .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null as Bitmap?))
            .setAutoCancel(true)
            .build()
        // The fixed id 100 makes each post replace the previous notification instead of adding
        // another.
        NotificationManagerCompat.from(context).notify(100, builder)
    }
}
