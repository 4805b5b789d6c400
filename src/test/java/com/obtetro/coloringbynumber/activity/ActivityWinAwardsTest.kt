/*
 * Tests the contest screen in each phase by writing the four phase times into AppInfoPrefs,
 * relative to now, before ActivityWinAwards is built against a local server run by a class rule.
 * openAt then pumps the main looper so that network results reach the screen. Each test infers the
 * phase from which views exist: warm-up has the announcement stub and no pager; voting has a view
 * pager whose list fragments are filled from the server; the results phase shows a title for the
 * user's ranked work.
 */
package com.obtetro.coloringbynumber.activity

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.appsflyer.AppsFlyerLib
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.fragment.NewHotPageFragment
import com.obtetro.coloringbynumber.net.LocalServerProcess
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The art contest screen by the contest times: warm-up shows the announcement, voting lists the stand-in server's
 * works in both tabs.
 */
@RunWith(RobolectricTestRunner::class)
class ActivityWinAwardsTest {
    companion object {
        @ClassRule @JvmField val server = LocalServerProcess()
    }

    /** Opens the contest with its phases starting at the given offsets from now, in days. */
    private fun openAt(warmUp: Long, start: Long, publish: Long, finish: Long): ActivityWinAwards {
        AppsFlyerLib.getInstance().stop(true, RuntimeEnvironment.getApplication())
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        val now = System.currentTimeMillis(); val day = 86_400_000L
        AppInfoPrefs.activityWarmUpTime = now + warmUp * day
        AppInfoPrefs.activityStartTime = now + start * day
        AppInfoPrefs.activityPublishTime = now + publish * day
        AppInfoPrefs.activityFinishTime = now + finish * day
        // The times are stored before the activity is built, so its onCreate already sees them.
        val page = Robolectric.buildActivity(ActivityWinAwards::class.java).setup().get()
        // About 5 s of real time (100 × 50 ms) and 10 s of looper time, for the server's answers
        // to arrive.
        repeat(100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return page
    }

    @Test
    fun warmUpShowsTheAnnouncementOnly() {
        // Warm-up began a day ago and the start is tomorrow, so now falls inside warm-up.
        val page = openAt(-1, 1, 2, 3)
        assertNotNull(page.findViewById<TextView>(R.id.view_stub_before_time))
        assertNull(page.findViewById<ViewPager2>(R.id.activity_in_action_view_pager))
    }

    @Test
    fun votingPhaseListsTheWorks() {
        // The start was a day ago and publishing is tomorrow, so now falls inside voting.
        val page = openAt(-2, -1, 1, 2)
        assertNull(page.findViewById<TextView>(R.id.view_stub_before_time))
        assertNotNull(page.findViewById<ViewPager2>(R.id.activity_in_action_view_pager))
        val counts = page.supportFragmentManager.fragments.filterIsInstance<NewHotPageFragment>()
            .map { it.view?.findViewById<RecyclerView>(R.id.new_hot_recyclerView)?.adapter?.itemCount ?: -1 }
        // The isNotEmpty check keeps an empty fragment list from passing, since all() is true for
        // no elements.
        assertTrue(counts.isNotEmpty() && counts.all { it > 0 })
        assertEquals("Newest", page.findViewById<com.google.android.material.tabs.TabLayout>(R.id.activity_in_action_tab_layout).getTabAt(0)!!.text)
    }

    @Test
    fun resultsPhaseCongratulatesTheUsersRankedWork() {
        AppInfoPrefs.saveCurPaintProductId = "101" // the user's work, second by the stand-in's scores
        // Publishing was a day ago and the finish is tomorrow, so now falls in the results phase;
        // the product id is cleared right after opening and before the assertion, so it does not
        // reach later tests.
        val page = openAt(-3, -2, -1, 1)
        AppInfoPrefs.saveCurPaintProductId = null
        assertEquals("Congratulations! You are TOP 2, Annual Member", page.findViewById<TextView>(R.id.after_activity_title_top).text.toString())
    }
}
