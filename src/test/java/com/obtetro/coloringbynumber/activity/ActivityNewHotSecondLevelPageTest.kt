/*
 * Tests the New & Hot screen against a local server that a class rule runs once for the whole
 * class. open() first fetches the categories, extension categories and business packages in a
 * blocking coroutine, then builds the activity with location 0 and pumps the looper so its
 * fragments can fill their lists. lists() reads the adapter of each NewHotSecondLevelPageFragment.
 * One test requires every list to be non-empty; the other requires that a painted state stored in
 * the user database appears on the matching list item.
 */
package com.obtetro.coloringbynumber.activity

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.AppsFlyerLib
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.fragment.NewHotSecondLevelPageFragment
import com.obtetro.coloringbynumber.net.LocalServerProcess
import com.obtetro.coloringbynumber.net.ServerManager
import kotlinx.coroutines.runBlocking
import com.obtetro.coloringbynumber.adapter.CommonTemplateAdapter
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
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
 * The New & Hot screen (TemplateActivity.startNewHotSecondLevelPage) lists the stand-in catalogue in both tabs.
 */
@RunWith(RobolectricTestRunner::class)
class ActivityNewHotSecondLevelPageTest {
    companion object {
        @ClassRule @JvmField val server = LocalServerProcess()
    }

    private fun open(): ActivityNewHotSecondLevelPage {
        AppsFlyerLib.getInstance().stop(true, RuntimeEnvironment.getApplication())
        // Blocking, so the catalogue is stored before the activity reads it.
        runBlocking {
            ServerManager.categoryListByNet()
            ServerManager.extensionCategoryListByNet()
            ServerManager.businessPackageListByNet()
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityNewHotSecondLevelPage::class.java).putExtra("location", 0)
        val page = Robolectric.buildActivity(ActivityNewHotSecondLevelPage::class.java, intent).setup().get()
        // 100 rounds of a 50 ms sleep plus 100 ms of looper time: about 5 s of real time for
        // background loads to post their results.
        repeat(100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return page
    }

    /**
     * An entry is null when a fragment has no view or the list has no CommonTemplateAdapter; the
     * counts turn it into -1, which fails the test.
     */
    private fun lists(page: ActivityNewHotSecondLevelPage) = page.supportFragmentManager.fragments.filterIsInstance<NewHotSecondLevelPageFragment>()
        .map { it.view?.findViewById<RecyclerView>(R.id.fragment_new_hot_second_level_page_recyclerView)?.adapter as CommonTemplateAdapter? }

    @Test
    fun newAndHotListTheCatalogue() {
        val counts = lists(open()).map { it?.itemCount ?: -1 }
        // The isNotEmpty check matters because all() is true for an empty list.
        assertTrue(counts.isNotEmpty() && counts.all { it > 0 })
    }

    @Test
    fun aPicturePaintedFromNewShowsPaintedForAUserInstalledToday() {
        AppInfoPrefs.userCreativeTime = System.currentTimeMillis() // the new-user list (the server's ids)
        runBlocking { DBUserManager.instance.templateInfoDao().insert(BeanTemplateInfoDBM("0", "r1", "p1", isPainted = 2)) }
        val newList = lists(open()).first()!!.data
        // Both are reset before the assertion, so a failing check does not leave the install time
        // or the row behind for later tests in this JVM; Room refuses clearAllTables on the main
        // thread, so it runs on its own thread, which is joined.
        AppInfoPrefs.userCreativeTime = 0L
        thread { DBUserManager.instance.clearAllTables() }.join()
        assertEquals(2, newList.first { it.beanTemplateInfo?.packageId == "p1" }.beanTemplateInfo!!.isPainted)
    }
}
