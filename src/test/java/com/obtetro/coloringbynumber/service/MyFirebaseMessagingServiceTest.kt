/*
 * Delivers FCM messages to MyFirebaseMessagingService as FCM would, with an intent carrying the
 * MESSAGING_EVENT action and the message keys as string extras, then reads what the service posts
 * through the shadow NotificationManager. The gcm.notification keys carry the title, body and
 * image, and the other keys are data. A message with a title and body posts notification 100,
 * whose tap intent opens TemplateActivity with selected data keys. A data-only message posts
 * nothing, and an image that cannot load still gives the notification.
 */
package com.obtetro.coloringbynumber.service

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** An FCM message delivered to the app's messaging service, as FCM starts it. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val notificationManager = app.getSystemService(NotificationManager::class.java)

    /**
     * Each pair becomes a string extra on the intent, with key and value as given.
     */
    private fun deliver(vararg keys: Pair<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        keys.forEach { intent.putExtra(it.first, it.second) }
        // The manifest routes FCM's action to the app's service.
        assertEquals(MyFirebaseMessagingService::class.java.name,
            app.packageManager.resolveService(intent, 0)!!.serviceInfo.name)
        // Creates the service and sends it one start command (flags 0, start id 1), as the system
        // would after resolving the intent.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun messageWithDataKeysPostsNotification100WhoseTapOpensTheHubWithThoseExtras() {
        deliver(
            "gcm.notification.title" to "New pictures", "gcm.notification.body" to "Come and paint",
            "type" to "2", "newHotTabType" to "3", "defaultText" to "Animals", "campaign" to "winter"
        )

        val posted = shadowOf(notificationManager).getNotification(100)
        assertEquals("channel_paintly_art_id", posted.channelId)
        // savedIntent is the intent wrapped in the notification's PendingIntent, the one a tap
        // would launch.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(TemplateActivity::class.java.name, tap.component!!.className)
        assertEquals("2", tap.getStringExtra("type"))
        assertEquals("3", tap.getStringExtra("newHotTabType"))
        assertEquals("Animals", tap.getStringExtra("defaultText"))
        // Other data keys stay out of the launch intent.
        assertFalse(tap.hasExtra("campaign"))
    }

    @Test
    fun dataOnlyMessagePostsNothing() {
        // Without gcm.notification title or body keys the service posts no notification 100,
        // whatever data keys it gets.
        deliver("type" to "2", "defaultText" to "Animals")

        assertNull(shadowOf(notificationManager).getNotification(100))
    }

    @Test
    fun messageWhosePictureFailsToLoadStillPostsNotification100() {
        // A file URI under filesDir that is never created, so loading the image fails.
        val missing = Uri.fromFile(File(app.filesDir, "push_missing.png")).toString()
        deliver("gcm.notification.title" to "New pictures", "gcm.notification.body" to "Come and paint",
            "gcm.notification.image" to missing, "type" to "2")

        // With an image the notification can be posted after startCommand returns, so waitFor
        // polls until notification 100 appears.
        waitFor { shadowOf(notificationManager).getNotification(100) != null }
        val posted = shadowOf(notificationManager).getNotification(100)
        assertNotNull(posted)
        assertEquals("2", shadowOf(posted.contentIntent).savedIntent.getStringExtra("type"))
    }
}
