package com.obtetro.coloringbynumber.event

import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.tools.UserPropertyStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The eCPM rule: ad counts weighted by the stored eCPMs give the revenue; each band's event is sent once, on entry. */
@RunWith(RobolectricTestRunner::class)
class SpecialEventRevenueTrackerTest {

    @Test
    fun eachRevenueBandFiresItsEventOnceWhenReached() {
        val app = RuntimeEnvironment.getApplication()
        UserPropertyStore.setEcpmReward(app, 100f) // one rewarded video = 0.1
        // The tracker reads the weights and the stored counters once a process (static state shared by this JVM's tests).
        SpecialEventRevenueTracker::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, false)
        GreenDaoUtils.querySpecialEventBean().apply {
            interstitialCount = 0; bannerCount = 0; nativeCount = 0; rewardCount = 0; userRevenueLevel = 0f
        }
        val sent = mutableListOf<String>()
        repeat(4) {
            ShadowLog.clear()
            SpecialEventRevenueTracker.trackAdRevenue(app, SpecialEventAdType.REWARD)
            sent += ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.removePrefix("logEvent ").removeSuffix(" null") }
        }
        // 0.1: below the first band; 0.2: rev1; 0.3: still in rev1's band; 0.4: rev2.
        assertEquals(listOf("rev1", "rev2"), sent)
    }
}
