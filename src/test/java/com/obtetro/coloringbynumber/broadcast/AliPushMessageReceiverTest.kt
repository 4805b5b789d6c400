/*
 * Sends the push SDK's receive broadcast to the app's own package with a notification payload and
 * checks what the receiver posts to the NotificationManager under id 100. The first test reads the
 * notification's channel and its content intent. It expects TemplateActivity as the target, four
 * keys from extraMap copied as extras, and the campaign key left out. The second test gives an
 * imageUrl that cannot be loaded and polls until notification 100 exists, rather than idling once.
 */
package com.obtetro.coloringbynumber.broadcast

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * An Alibaba push notification arriving while the app runs: App registered its style with
 * buildWhenAppInForeground=false, so the SDK hands it to the app's receiver, which posts it.
 */
@RunWith(RobolectricTestRunner::class)
class AliPushMessageReceiverTest {

    @Test
    fun notificationReceivedInAppPostsNotification100WhoseTapOpensTheHubWithItsExtras() {
        val app = RuntimeEnvironment.getApplication()
        // extraMap travels as a single string extra, so it is built as a JSONObject and sent as
        // its toString.
        val extraMap = JSONObject(mapOf("type" to "1", "newHotTabType" to "4", "defaultText" to "Flowers",
            "worksId" to "w7", "campaign" to "spring"))
        app.sendBroadcast(
            Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.packageName)
                .putExtra("push_type", "notification").putExtra("title", "New works")
                .putExtra("summary", "See this week's winners").putExtra("extraMap", extraMap.toString())
        )
        // Idling the main looper delivers the broadcast and runs whatever the receiver posts from
        // it.
        shadowOf(Looper.getMainLooper()).idle()

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(100)
        assertEquals("channel_paintly_art_id", posted.channelId)
        // The PendingIntent's shadow exposes the Intent it wraps, so its target and extras can be
        // read without sending it.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(TemplateActivity::class.java.name, tap.component!!.className)
        assertEquals(mapOf("type" to "1", "newHotTabType" to "4", "defaultText" to "Flowers", "worksId" to "w7"),
            listOf("type", "newHotTabType", "defaultText", "worksId").associateWith { tap.getStringExtra(it) })
        // Only the listed keys are copied; campaign is present in extraMap but is not forwarded.
        assertFalse(tap.hasExtra("campaign"))
    }

    @Test
    fun notificationWhosePictureFailsToLoadIsPostedWithoutIt() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(
            Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.packageName)
                .putExtra("push_type", "notification").putExtra("title", "New works")
                .putExtra("summary", "See this week's winners")
                .putExtra("extraMap", JSONObject(mapOf("imageUrl" to "file:///no/such/picture.png")).toString())
        )
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The post comes later than a single idle pass, so the test polls for it; the assertion
        // below fails if polling stops without the notification.
        waitFor { manager.getNotification(100) != null }

        assertNotNull(manager.getNotification(100))
    }
}
