/*
 * Drives the My Works finished list, UserWorkCompleteFragment, inside a TemplateActivity, with the
 * databases emptied by the EmptyDatabases rule. Room rows are seeded through DBDataManager and
 * DBUserManager, and legacy works through GreenDaoUtils. The list is read from the
 * BaseQuickAdapter behind the RecyclerView. The first test taps a row, then the delete buttons in
 * the popup, which is reached by reflection. It checks that the template row is reset and the
 * painted file is gone. The second test holds back the legacy RxJava IO work across a pause and
 * resume, then checks that no row repeats and that the tab count matches the rows.
 */
package com.obtetro.coloringbynumber.fragment

import org.junit.Rule
import com.obtetro.coloringbynumber.EmptyDatabases
import com.obtetro.coloringbynumber.waitFor
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import com.google.android.material.tabs.TabLayout
import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.database.UserWorkInfo
import org.junit.Assert.assertTrue

/** My Works, finished: the list shows the finished Room work only, and deleting it clears its paint data and picture. */
@RunWith(RobolectricTestRunner::class)
class UserWorkCompleteFragmentTest {
    @get:Rule
    val emptyDatabases = EmptyDatabases()


    @Test
    fun listsTheFinishedWorkAndDeleteClearsItsPaintDataAndPicture() {
        // Seeding blocks on Dispatchers.IO until it is done, so every row exists before the
        // activity starts reading.
        runBlocking(Dispatchers.IO) {
            DBDataManager.instance.daoPackage().insertBusinessPackages(listOf(BeanBusinessPackageDBM(id = "done-p1"), BeanBusinessPackageDBM(id = "done-p2")))
            DBDataManager.instance.daoResource().insertResourceContents(listOf(
                BeanResourceContentsDBM(id = "done-r1", businessPackageId = "done-p1", deleted = 0, contentSnapshot = BeanContentSnapshotDBM(code = "done-c1", resource = "done-c1.svg")),
                BeanResourceContentsDBM(id = "done-r2", businessPackageId = "done-p2", deleted = 0, contentSnapshot = BeanContentSnapshotDBM(code = "done-c2", resource = "done-c2.svg"))))
            // Only done-r1 is finished (isPainted 2, progress 1). done-r2 is half painted
            // (isPainted 1) and must stay out of this list.
            DBUserManager.instance.daoTemplate().insert(BeanTemplateInfoDBM("0", "done-r1", "done-p1", isPainted = 2, paintProgress = 1f,
                paintPathJson = "{\"1\":true}", updateTime = 1))
            DBUserManager.instance.daoTemplate().insert(BeanTemplateInfoDBM("0", "done-r2", "done-p2", isPainted = 1, paintProgress = 0.5f, updateTime = 2))
        }
        val activity = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        // The painted picture lives in filesDir under the content code plus "paint"; the delete
        // must remove this file.
        val painted = File(activity.filesDir, "done-c1paint").apply { writeText("png") }
        val fragment = UserWorkCompleteFragment.newInstance()
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.user_work_rv)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // The list loads asynchronously, so the test waits until the adapter has data.
        waitFor { adapter.data.isNotEmpty() }
        assertEquals(listOf("done-r1"), adapter.data.map { (it as BeanResourceRelationTemplateInfo).beanResourceContents!!.id })

        // RecyclerView creates view holders only when it is measured and laid out; without this,
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The popup's content view is a private field read by reflection. The row click above must
        // run first to set it up.
        val pop = UserWorkCompleteFragment::class.java.getDeclaredField("mPopContentView").apply { isAccessible = true }.get(fragment) as View
        // Two taps are made, delete and then its confirm button, and only after both does the
        // deletion start.
        pop.findViewById<View>(R.id.dialog_manage_user_work_layout_delete_iv).performClick()
        pop.findViewById<View>(R.id.dialog_manage_user_work_layout_delete_confirm).performClick()

        // Both effects are awaited together, since the file removal and the list refresh can
        // finish at different times.
        waitFor { !painted.exists() && adapter.data.isEmpty() }
        assertFalse(painted.exists())
        // The template row is kept but reset to unpainted, with zero progress and no stored paths,
        // instead of being removed.
        val row = runBlocking(Dispatchers.IO) { DBUserManager.instance.daoTemplate().queryTemplateByPackageId("0", "done-p1")!! }
        assertEquals(0, row.isPainted)
        assertEquals(0f, row.paintProgress)
        assertNull(row.paintPathJson)
        assertEquals(0, adapter.data.size)
    }

    /** A finished legacy work and a finished Room work show once each, also when the user comes back from painting the Room work again. */
    @Test
    fun myWorksListsEachFinishedWorkOnce() {
        // Inserts or rewrites the finished Room work with the given updateTime. Calling it again
        // with 2 has the same effect on the row as painting the work anew in the editor.
        val roomWork = { updated: Long -> runBlocking(Dispatchers.IO) {
            DBDataManager.instance.daoPackage().insertBusinessPackages(listOf(BeanBusinessPackageDBM(id = "once-p1")))
            DBDataManager.instance.daoResource().insertResourceContents(listOf(BeanResourceContentsDBM(id = "once-r1", businessPackageId = "once-p1",
                deleted = 0, contentSnapshot = BeanContentSnapshotDBM(code = "once-c1"))))
            DBUserManager.instance.daoTemplate().insert(BeanTemplateInfoDBM("0", "once-r1", "once-p1", isPainted = 2, paintProgress = 1f, updateTime = updated))
        } }
        roomWork(1)
        val controller = Robolectric.buildActivity(TemplateActivity::class.java).setup()
        val hub = controller.get()
        // The legacy work is added after the hub starts. isFinished 1 places it in the finished
        // tab.
        GreenDaoUtils.insertUserWorkInfo(UserWorkInfo().apply { svgFileName = "done-g1"; isFinished = 1; paintTime = 1 })
        hub.findViewById<View>(R.id.tvTabMyWorks).performClick()
        waitFor { hub.findViewById<TabLayout>(R.id.tabUserLibrary) != null }
        // Tab 1 of tabUserLibrary is the finished tab; its title carries the row count.
        val finished = { hub.findViewById<TabLayout>(R.id.tabUserLibrary).getTabAt(1)!!.text.toString() }
        hub.findViewById<TabLayout>(R.id.tabUserLibrary).getTabAt(1)!!.select()
        val list = { hub.findViewById<RecyclerView>(R.id.user_work_rv)?.adapter as BaseQuickAdapter<*, *>? }
        // Gives each row one key, svgFileName for a legacy work or the resource id for a Room
        // work, so both kinds fit in one list.
        val rows = { list()?.data.orEmpty().map { if (it is UserWorkInfo) it.svgFileName else (it as BeanResourceRelationTemplateInfo).beanResourceContents?.id } }
        waitFor { rows().containsAll(listOf("once-r1", "done-g1")) }

        val legacyQueries = LinkedBlockingQueue<Runnable>() // they answer once the changed Room rows show
        // Every task RxJava schedules on the IO scheduler is queued here instead of being run,
        // which holds back the legacy query.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { legacyQueries.add(it) } }
        try {
            // Stopping and restarting the activity makes the hub reload its lists, as on return
            // from the editor.
            controller.pause().stop()
            roomWork(2) // painted again in its editor
            controller.restart().start().resume()
            // While the legacy answers are held, the list shows only the Room work.
            waitFor { rows() == listOf("once-r1") }
            // Running the held tasks on this thread merges the legacy rows in after the Room rows,
            // which is the order under test.
            while (legacyQueries.isNotEmpty()) legacyQueries.poll()!!.run()
        } finally {
            // Restoring the default handler puts later IO work back on the normal scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        // The tab title must count exactly the rows shown after the merge.
        waitFor { rows().containsAll(listOf("once-r1", "done-g1")) && finished() == "Finished (${rows().size})" }
        // the Room work and the legacy one once (with any an earlier test left in the greenDAO database)
        assertEquals(rows().distinct(), rows())
        assertTrue(rows().containsAll(listOf("once-r1", "done-g1")))
        assertEquals("Finished (${rows().size})", finished())
    }
}
