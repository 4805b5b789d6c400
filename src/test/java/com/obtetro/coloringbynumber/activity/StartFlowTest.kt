/*
 * Checks the app's start path with the Choreographer paused and AppsFlyer stopped before each
 * test. openedBySplash() builds SplashActivity and polls up to 40 times, with a real sleep and a
 * looper advance each round, for the first activity it starts. The test first expects onboarding,
 * taps its start button to reach TemplateActivity, and then expects a second splash run to go
 * straight to the hub.
 */
package com.obtetro.coloringbynumber.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.appsflyer.AppsFlyerLib
import com.color.by.number.paint.ly.pixel.art.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The start: splash, onboarding on the first run only, then the home hub. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    @Before
    fun quietHost() {
        // A paused Choreographer stops frame callbacks from running while the looper is idled.
        ShadowChoreographer.setPaused(true)
        AppsFlyerLib.getInstance().stop(true, RuntimeEnvironment.getApplication())
    }

    /** The screen the splash opens within 4 s; its first data comes from a background query, in real time. */
    private fun openedBySplash(): Intent? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // 40 rounds of 100 ms give the 4 s of looper time. The 20 ms sleeps give the background
        // query real time to finish.
        repeat(40) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Returns the first started intent found. Null means the splash started nothing within
            // the rounds.
            shadowOf(splash).nextStartedActivity?.let { return it }
        }
        return null
    }

    @Test
    fun firstRunOnboardsThenLaterStartsGoStraightToTheHub() {
        val first = openedBySplash()!!
        assertEquals(StartActivity::class.java.name, first.component!!.className)

        val onboarding = Robolectric.buildActivity(StartActivity::class.java, first).setup().get()
        // peek leaves the queue unchanged and expects it empty until the user taps.
        assertNull("the onboarding waits for the user", shadowOf(onboarding).peekNextStartedActivity())
        onboarding.findViewById<TextView>(R.id.start_now_text).performClick()
        assertEquals(TemplateActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)

        // The second splash is built in the same test, so it sees whatever state the onboarding
        // tap left behind.
        val second = openedBySplash()!!
        assertEquals(TemplateActivity::class.java.name, second.component!!.className)
        Robolectric.buildActivity(TemplateActivity::class.java, second).setup()
    }
}
