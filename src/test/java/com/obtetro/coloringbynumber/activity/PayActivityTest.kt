package com.obtetro.coloringbynumber.activity

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import billing.BillingManager
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The paywall as the app starts it: the default yearly price, and a buy tap without a store ends unpaid. */
@RunWith(RobolectricTestRunner::class)
class PayActivityTest {

    @After
    fun release() = BillingManager.release()

    @Test
    fun theYearlyPlanShowsItsDefaultPriceAndABuyTapEndsUnpaid() {
        ShadowChoreographer.setPaused(true) // frames at a screen's pace: the plan images scroll on their own
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PayActivity.start(host, "discover") // the Discover tab's Go Premium
        val paywall = Robolectric.buildActivity(PayActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("Continue 49.99", paywall.findViewById<TextView>(R.id.continue_button).text.toString())

        paywall.findViewById<TextView>(R.id.continue_button).performClick()
        repeat(40) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (ShadowToast.getTextOfLatestToast() != null) return@repeat
        }
        assertEquals("Billing service is not connected", ShadowToast.getTextOfLatestToast())
        assertFalse(AppInfoPrefs.isSubscribed())
        paywall.findViewById<android.view.View>(R.id.weekly_subscription).performClick() // the weekly plan's own Continue
        assertEquals("Continue", paywall.findViewById<TextView>(R.id.continue_button_second).text.toString())
    }
}
