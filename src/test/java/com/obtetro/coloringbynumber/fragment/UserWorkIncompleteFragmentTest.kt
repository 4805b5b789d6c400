/*
 * Exercises the My Works in-progress list, UserWorkIncompleteFragment, inside a TemplateActivity
 * with databases emptied by EmptyDatabases. Room works are seeded inline or through
 * roomWorkInProgress, and legacy works through GreenDaoUtils. Rows are read from the
 * BaseQuickAdapter, and popups are reached by reflection on mPopContentView. The tests cover
 * restarting a work, show_feed exposure reports found in the analytics log, merging legacy and
 * Room rows without repeats while RxJava IO tasks are held back, and paging after a delete.
 * Whenever a test replaces the RxJava IO scheduler handler, it sets it back to null in a finally
 * block.
 */
package com.obtetro.coloringbynumber.fragment

import org.junit.Rule
import com.obtetro.coloringbynumber.EmptyDatabases
import com.obtetro.coloringbynumber.waitFor
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.qq.control.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import com.obtetro.coloringbynumber.fragment.itemUtils.RVItemExposureListener
import com.qq.control.QQSDKInit
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.database.UserWorkInfo

/** My Works, in progress: restarting a Room work clears its paint data and its painted picture. */
@RunWith(RobolectricTestRunner::class)
class UserWorkIncompleteFragmentTest {
    @get:Rule
    val emptyDatabases = EmptyDatabases()


    @Test
    fun restartClearsThePaintDataAndThePaintedPicture() {
        runBlocking(Dispatchers.IO) {
            DBDataManager.instance.daoPackage().insertBusinessPackages(listOf(BeanBusinessPackageDBM(id = "wip-p1")))
            DBDataManager.instance.daoResource().insertResourceContents(listOf(BeanResourceContentsDBM(id = "wip-r1", businessPackageId = "wip-p1", deleted = 0,
                contentSnapshot = BeanContentSnapshotDBM(code = "wip-c1"))))
            // isPainted 1 with half progress and stored path JSON make a work in progress that the
            // restart must reset.
            DBUserManager.instance.daoTemplate().insert(BeanTemplateInfoDBM("0", "wip-r1", "wip-p1", isPainted = 1, paintProgress = 0.5f,
                paintPathJson = "{\"1\":true}", updateTime = 1))
        }
        val activity = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        // The painted picture file, named by the content code plus "paint", must be deleted by the
        // restart.
        val painted = File(activity.filesDir, "wip-c1paint").apply { writeText("png") }
        val fragment = UserWorkIncompleteFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.user_work_recyclerview)
        // The asynchronous load must put the work in the adapter before its row can be clicked.
        waitFor { (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.isNotEmpty() }
        // Measuring and laying out creates the view holder that the click needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val pop = UserWorkIncompleteFragment::class.java.getDeclaredField("mPopContentView").apply { isAccessible = true }.get(fragment) as View
        // Two taps are made, start over and then start again, and the reset follows the second.
        pop.findViewById<View>(R.id.user_work_start_over_btn).performClick()
        pop.findViewById<View>(R.id.user_work_start_again_btn).performClick()

        waitFor { !painted.exists() }
        assertFalse(painted.exists())
        // The row is kept, not deleted, and must read unpainted with zero progress and no paths.
        val row = runBlocking(Dispatchers.IO) { DBUserManager.instance.daoTemplate().queryTemplateByPackageId("0", "wip-p1")!! }
        assertEquals(0, row.isPainted)
        assertEquals(0f, row.paintProgress)
        assertNull(row.paintPathJson)
    }

    /** A Room work in progress as the sync and the editor leave it: package <key>-p1, resource <key>-r1, code <key>-c1. */
    private fun roomWorkInProgress(key: String) = runBlocking(Dispatchers.IO) {
        // Each key gets its own package, resource and content code, so works seeded by different
        // tests never share ids.
        DBDataManager.instance.daoPackage().insertBusinessPackages(listOf(BeanBusinessPackageDBM(id = "$key-p1")))
        DBDataManager.instance.daoResource().insertResourceContents(listOf(BeanResourceContentsDBM(id = "$key-r1", businessPackageId = "$key-p1",
            deleted = 0, contentSnapshot = BeanContentSnapshotDBM(code = "$key-c1"))))
        DBUserManager.instance.daoTemplate().insert(BeanTemplateInfoDBM("0", "$key-r1", "$key-p1", isPainted = 1, paintProgress = 0.5f, updateTime = 1))
    }

    /** Showing the list reports each visible work once (show_feed); after the list leaves the screen and returns, again. */
    @Test
    fun showingTheListReportsEachVisibleWorkOnce() {
        roomWorkInProgress("feed")
        val activity = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        QQSDKInit.instance().init(activity) // as SplashActivity does
        val fragment = UserWorkIncompleteFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Counts the show_feed track lines in the analytics log that name this work's content
        // code, feed-c1.
        val shown = { ShadowLog.getLogsForTag("ThinkingAnalyticsSDK").count { it.msg.startsWith("track show_feed") && "feed-c1" in it.msg } }
        // The first report arrives asynchronously after the list is shown.
        waitFor { shown() > 0 }
        // The exposure listener is a private field of BaseFragment, so it is read by reflection on
        // that class.
        val exposure = com.obtetro.coloringbynumber.base.BaseFragment::class.java.getDeclaredField("mExposureListener")
            .apply { isAccessible = true }.get(fragment) as RVItemExposureListener
        // Setting visible while already visible must not report again, so the count stays at 1.
        exposure.configure(true)
        assertEquals(1, shown())

        // Hiding and then showing the list is a new exposure, which brings the count to 2.
        exposure.configure(false)
        exposure.configure(true)
        assertEquals(2, shown())
    }

    /** Two legacy works and one Room work in progress show once each, also when the Room rows come first. */
    @Test
    fun myWorksListsEachWorkInProgressOnce() {
        roomWorkInProgress("once")
        val hub = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        // Legacy works are added after the hub starts but before My Works opens, without setting
        // isFinished.
        listOf("g1", "g2").forEach { GreenDaoUtils.insertUserWorkInfo(UserWorkInfo().apply { svgFileName = it; paintTime = 1 }) }
        val legacyQueries = LinkedBlockingQueue<Runnable>() // they answer once the Room rows show
        // Queues the IO tasks of the legacy queries, so the Room row reaches the list first.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { legacyQueries.add(it) } }
        try {
            hub.findViewById<View>(R.id.tvTabMyWorks).performClick()
            // Only the Room row can be present while the legacy queries wait in the queue.
            waitFor { (hub.findViewById<RecyclerView>(R.id.user_work_recyclerview)?.adapter as BaseQuickAdapter<*, *>?)?.data?.size == 1 }
            // Running the queued tasks now merges both legacy works into a list that already holds
            // the Room work.
            while (legacyQueries.isNotEmpty()) legacyQueries.poll()!!.run()
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        // Tab 0 is the in-progress tab; its title includes the row count.
        val inProgress = { hub.findViewById<TabLayout>(R.id.tabUserLibrary).getTabAt(0)!!.text.toString() }
        val adapter = hub.findViewById<RecyclerView>(R.id.user_work_recyclerview).adapter as BaseQuickAdapter<*, *>
        val rows = { adapter.data.map { if (it is UserWorkInfo) it.svgFileName else (it as BeanResourceRelationTemplateInfo).beanResourceContents?.id } }
        waitFor { rows().containsAll(listOf("once-r1", "g1", "g2")) && inProgress() == "In progress (${rows().size})" }
        // the Room work and each legacy one once (with any an earlier test left in the greenDAO database)
        assertEquals(rows().distinct(), rows())
        assertTrue(rows().containsAll(listOf("once-r1", "g1", "g2")))
        assertEquals("In progress (${rows().size})", inProgress())
    }

    /** Deleting a legacy work and then scrolling on: the next page starts right after the works shown, skipping none. */
    @Test
    fun deletingAWorkThenLoadingMoreSkipsNone() {
        val hub = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        val works = (1..30).map { "next-$it" } // newest first, newer than any other work
        // paintTime Long.MAX_VALUE minus the index makes next-1 the newest and keeps all thirty
        // ahead of any other work, so they head the list in order.
        works.forEachIndexed { i, name -> GreenDaoUtils.insertUserWorkInfo(UserWorkInfo().apply { svgFileName = name; paintTime = Long.MAX_VALUE - i }) }
        try {
            val fragment = UserWorkIncompleteFragment.newInstance()
            // The Room rows' LiveData comes from the activity-scoped ViewModelProvider. Its value
            // turning non-null marks that the Room query has answered.
            val roomRows = androidx.lifecycle.ViewModelProvider(hub)[com.obtetro.coloringbynumber.viewModel.ViewModelUserWorkAboutCompleteIn::class.java].liveDataTemplateList
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() } // each page is read at once, and shown in the order asked
            try {
                hub.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
                waitFor { roomRows.value != null } // the first pages of onResume and of the Room rows have both arrived
            } finally {
                RxJavaPlugins.setIoSchedulerHandler(null)
            }
            val list = fragment.requireView().findViewById<RecyclerView>(R.id.user_work_recyclerview)
            val adapter = list.adapter as BaseQuickAdapter<*, *>
            // Only the next- works are compared, so any other rows in the list are ignored.
            val shown = { adapter.data.mapNotNull { (it as? UserWorkInfo)?.svgFileName }.filter { it.startsWith("next-") } }
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)

            // Row 0 is next-1, the newest, which the delete below removes.
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val pop = UserWorkIncompleteFragment::class.java.getDeclaredField("mPopContentView").apply { isAccessible = true }.get(fragment) as View
            pop.findViewById<View>(R.id.user_work_btn_delete).performClick()
            pop.findViewById<View>(R.id.user_work_delete_btn).performClick()
            // The count after the delete is the baseline that the next page must grow.
            val before = shown().size
            // Calls the load-more hook directly instead of scrolling to the end.
            fragment.onLoadMoreRequested()
            waitFor { shown().size > before }

            // With next-1 gone, the rows must run next-2, next-3 and onward with no gap. For
            // example, if next-1 to next-10 were shown, the delete leaves next-2 to next-10, and
            // the next page must begin at next-11.
            assertEquals(works.drop(1).take(shown().size), shown())
        } finally { // later tests see only their own works among the newest
            // Deletes all thirty by svgFileName, even when an assertion fails.
            works.forEach { GreenDaoUtils.deleteUserWork(UserWorkInfo().apply { svgFileName = it }, hub.filesDir.absolutePath) }
        }
    }
}
