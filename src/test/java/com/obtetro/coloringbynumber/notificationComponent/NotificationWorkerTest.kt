package com.obtetro.coloringbynumber.notificationComponent

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.color.by.number.paint.ly.pixel.art.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NotificationWorkerTest {

    @Test
    fun reminderIsPostedOnChannel10000AndTheNextOneIsQueuedADayLater() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        val workManager = WorkManager.getInstance(app)

        val first = OneTimeWorkRequest.from(NotificationWorker::class.java)
        workManager.enqueue(first).result.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(first.id).get().state)

        val notificationManager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(notificationManager.getNotificationChannel("10000"))
        val posted = shadowOf(notificationManager).getNotification(10)
        assertEquals("10000", posted.channelId)
        val texts = listOf(
            R.string.notification_1, R.string.notification_2, R.string.notification_3, R.string.notification_4,
            R.string.notification_5, R.string.notification_6, R.string.notification_7, R.string.notification_8,
            R.string.notification_9, R.string.notification_10
        ).map { app.getString(it) }
        assertTrue(posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString() in texts)
        assertNotNull(posted.contentIntent)

        val next = workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().single()
        assertTrue(NotificationWorker::class.java.name in next.tags)
        assertEquals(TimeUnit.DAYS.toMillis(1), next.initialDelayMillis)
    }
}
