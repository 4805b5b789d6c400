/*
 * Exercises the daily reminder through NotificationAlarm, the worker run, the posted notification
 * and NotificationClickReceiver, using the WorkManager test driver. setUp installs a test
 * WorkManager with a SynchronousExecutor, so queued work runs on the calling thread once its delay
 * is marked as met. It also empties ActivityTracker's list, so a tap sees no open activity.
 */
package com.obtetro.coloringbynumber.notificationComponent

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.obtetro.coloringbynumber.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The daily reminder as App starts it: queued on start, posted on its channel, tapped, and queued again. */
@RunWith(RobolectricTestRunner::class)
class DailyReminderTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var workManager: WorkManager

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        workManager = WorkManager.getInstance(app)
        // A fresh process: no activity of an earlier test is alive.
        ActivityTracker.getActivities().clear()
    }

    /**
     * Blocks on the returned future for the work currently in the ENQUEUED state.
     */
    private fun queued() = workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()

    /** What App.onCreate does on each start. */
    private fun appStart() = NotificationAlarm.scheduleNotification(1, TimeUnit.DAYS)

    @Test
    fun startsQueueOneReminderWhoseRunPostsQueuesTheNextAndWhoseTapOpensTheSplash() {
        appStart()
        // Two starts in a row must still leave a single queued request, otherwise single() fails.
        appStart()
        val first = queued().single()

        // Marks the delay as met so the worker runs at once; idling the main looper then runs
        // anything it posted there.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(first.id)
        shadowOf(Looper.getMainLooper()).idle()

        val manager = app.getSystemService(NotificationManager::class.java)
        val posted = shadowOf(manager).getNotification(10)
        assertEquals("10000", manager.getNotificationChannel(posted.channelId).id) // on its channel, with one of the ten texts
        // The ten candidate texts are looked up by resource name, notification_1 to
        // notification_10.
        val texts = (1..10).map { app.getString(app.resources.getIdentifier("notification_$it", "string", app.packageName)) }
        assertTrue(posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString() in texts)
        val next = queued().single()
        assertNotEquals(first.id, next.id)
        // The run queues a new request, with a new id, one day ahead.
        assertEquals(TimeUnit.DAYS.toMillis(1), next.initialDelayMillis)

        // No activity is alive: the tap opens the app at its splash screen.
        posted.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component!!.className)
        // A start from outside an activity needs FLAG_ACTIVITY_NEW_TASK, and the test expects it
        // on the splash intent.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun tapWhileTheAppIsOpenStartsNothing() {
        // Only created, not resumed, and the test expects that to count as the app being open.
        val open = Robolectric.buildActivity(Activity::class.java).create()
        shadowOf(app).clearNextStartedActivities()

        // The receiver is called directly with an empty intent, without going through the
        // notification.
        NotificationClickReceiver().onReceive(app, Intent())

        assertNull(shadowOf(app).nextStartedActivity)
        open.destroy()
    }
}
